/*
 * Runs the app interactively under Robolectric: play resolves this package's launcher activity,
 * starts it, then reads commands from standard input until the input ends. act handles each
 * command: it answers a permission prompt, presses back or a dialog button, taps a view by
 * resource name, answers the pending camera, gallery or crop screen through pick, or otherwise
 * calls a static method by reflection through call. After every command the main looper is
 * drained, and show prints the view tree and any open dialog, but only when that picture changed.
 * The screen field carries the latest screen started for a result from show to pick.
 */
package com.brarirex.qztx;

import static com.brarirex.qztx.GameTestSupport.answerPermissions;
import static com.brarirex.qztx.GameTestSupport.idle;
import static com.brarirex.qztx.GameTestSupport.nextStarted;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.android.camera.CropImageIntentBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (see README): launches the manifest's launcher activity under Robolectric and plays the
 * person and Lua from standard input, one action a line. Not a test; surefire does not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {
    private Activity activity;
    /**
     * Set by show to the latest screen started for a result, and cleared by pick once that screen
     * is answered.
     */
    private IntentForResult screen;
    /**
     * The last printed picture; show compares against it so that only changes are printed.
     */
    private String shown = "";

    @Test
    public void play() throws Exception {
        // Sending Robolectric's log to standard output lets the player see what the app logs.
        ShadowLog.stream = System.out;
        Robolectric.setupContentProvider(GameTestSupport.MediaScannerStandIn.class, MediaStore.AUTHORITY);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // A bare Activity supplies a context for resolving the launcher before the real activity
        // class is known.
        Activity context = Robolectric.buildActivity(Activity.class).get();
        // Limiting the intent to this package keeps resolveActivity from picking another app's
        // launcher.
        main.setPackage(context.getPackageName());
        String launcher = context.getPackageManager().resolveActivity(main, 0).activityInfo.name;
        // The MAIN intent is handed to the activity, so it sees the same launch intent that
        // Android would give.
        activity = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), main).setup().get();
        idle();
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Blank lines are skipped, and a failing command prints its exception while the loop goes
        // on, so one bad line does not end the session.
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().isEmpty()) {
                continue;
            }
            System.out.println("> " + line.trim());
            try {
                act(line.trim());
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            idle();
            show();
        }
    }

    private void act(String line) throws Exception {
        // Splits into at most three parts; for example "com.x.Y run 3 abc" gives the class, the
        // method and "3 abc" as one argument string, while tap reads only the second part.
        String[] words = line.split("\\s+", 3);
        // The dialog is read up front; if none was shown, positive and negative throw, and play
        // prints that as an error.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        switch (words[0]) {
            case "grant":
            case "deny":
                answerPermissions(activity, words[0].equals("grant"));
                break;
            case "back":
                activity.onBackPressed();
                break;
            case "positive":
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                break;
            case "negative":
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                break;
            case "tap":
                View view = activity.findViewById(CLResourceUtil.getId(activity, words[1]));
                if (view == null) {
                    System.out.println("no view named " + words[1]);
                } else {
                    view.performClick();
                }
                break;
            case "pick":
                // The path is everything after the five characters of "pick ", so a file name may
                // contain spaces.
                pick(new File(line.substring(5).trim()));
                break;
            default:
                // Any other first word is taken as a class name.
                call(words);
        }
    }

    /** Answers the camera, gallery or crop screen as that screen would. */
    private void pick(File picture) throws Exception {
        // If no screen is pending, this dereference throws and play prints the error.
        Intent asked = screen.intent;
        Intent result = null;
        // Like a camera app, this writes the picture to the file the app named in EXTRA_OUTPUT and
        // returns no data Intent.
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.getAction())) {
            Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            File photo = new File(output.getPath());
            photo.getParentFile().mkdirs();
            Files.copy(picture.toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } else if (Intent.ACTION_PICK.equals(asked.getAction())) {
            // A gallery answers with the chosen file's Uri as the data.
            result = new Intent().setData(Uri.fromFile(picture));
        } else {
            // Anything else is treated as the crop screen: the picture is scaled to the requested
            // outputX and outputY and returned as the "data" bitmap.
            Bitmap cropped = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(picture.getPath()),
                    asked.getIntExtra(CropImageIntentBuilder.EXTRA_OUTPUT_X, 0),
                    asked.getIntExtra(CropImageIntentBuilder.EXTRA_OUTPUT_Y, 0), true);
            result = new Intent().putExtra("data", cropped);
        }
        // Cleared before delivery, so a second pick without a new screen fails instead of
        // answering the same screen twice.
        screen = null;
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, result);
    }

    /** A call that Lua makes through the bridge: CLASS METHOD ARGS..., an int where the method takes one. */
    private void call(String[] words) throws Exception {
        // The first public method whose name and argument count match is invoked, in getMethods
        // order, so overloads with the same count are not told apart.
        for (Method method : Class.forName(words[0]).getMethods()) {
            int count = method.getParameterCount();
            // The rest is split into exactly count pieces, with the last keeping any further
            // spaces: "5 hello world" for two parameters gives "5" and "hello world". With no
            // arguments given, a one-parameter method receives "".
            String[] given = count == 0 ? new String[0] : (words.length > 2 ? words[2] : "").split("\\s+", count);
            if (!method.getName().equals(words[1]) || given.length != count) {
                continue;
            }
            Object[] args = new Object[count];
            for (int i = 0; i < count; i++) {
                // Only int parameters are converted, and every other parameter gets the raw
                // string, so a method taking another type fails inside invoke.
                args[i] = method.getParameterTypes()[i] == int.class ? Integer.valueOf(given[i]) : given[i];
            }
            // A null receiver means that only static methods can succeed.
            Object returned = method.invoke(null, args);
            if (method.getReturnType() != void.class) {
                System.out.println("= " + returned);
            }
            return;
        }
        System.out.println("no such call: " + String.join(" ", words));
    }

    /** Prints what shows, when it changed: screens started, the content view and a dialog. */
    private void show() {
        // Drains every screen started for a result and keeps the last one for pick; nextStarted
        // skips permission prompts.
        for (IntentForResult started; (started = nextStarted(activity)) != null; ) {
            screen = started;
        }
        // Plain starts are printed, and a permission prompt also shows the last requested code and
        // permissions.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            System.out.println("started: " + started + (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())
                    ? " code " + asked.requestCode + " " + Arrays.toString(asked.requestedPermissions) : ""));
        }
        StringBuilder now = new StringBuilder("view: ");
        describe(activity.findViewById(android.R.id.content), now);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            now.append("\ndialog: ").append(shadowOf(dialog).getTitle()).append(" / ").append(shadowOf(dialog).getMessage());
            for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                // A button that AlertDialog hid because it has no text is left out.
                if (dialog.getButton(button).getVisibility() == View.VISIBLE) {
                    now.append(button == DialogInterface.BUTTON_POSITIVE ? " [positive: " : " [negative: ")
                            .append(dialog.getButton(button).getText()).append("]");
                }
            }
        }
        if (!now.toString().equals(shown)) {
            shown = now.toString();
            System.out.println(shown);
        }
    }

    private void describe(View view, StringBuilder out) {
        out.append(view.getClass().getSimpleName());
        // Only ids whose top byte is 0x7f, such as 0x7f0a0012, are named; framework ids and
        // generated ids are left unnamed.
        if (view.getId() > 0 && view.getId() >>> 24 == 0x7f) {
            out.append('#').append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            out.append('[');
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are described recursively, comma-separated inside brackets, giving
                // forms like FrameLayout[ImageView#name, TextView].
                describe(((ViewGroup) view).getChildAt(i), out.append(i > 0 ? ", " : ""));
            }
            out.append(']');
        }
    }
}
