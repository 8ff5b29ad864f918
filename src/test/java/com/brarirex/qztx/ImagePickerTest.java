/*
 * Checks ImagePicker's camera and gallery flows from start to end. Each flow opens a screen for a
 * result, and the test answers it as Android would. The crop screen's bitmap must end up as a
 * stored file whose path is logged under the libgame tag. Request codes 15535, 15536 and 15537
 * identify the camera, gallery and crop screens. Cancelled screens, a crop without extras and a
 * refused permission are also covered.
 */
package com.brarirex.qztx;

import static com.brarirex.qztx.GameTestSupport.GAME_PERMISSIONS;
import static com.brarirex.qztx.GameTestSupport.answerPermissions;
import static com.brarirex.qztx.GameTestSupport.idle;
import static com.brarirex.qztx.GameTestSupport.launch;
import static com.brarirex.qztx.GameTestSupport.logs;
import static com.brarirex.qztx.GameTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {
    /**
     * The gallery answer hands this file Uri back as the chosen picture.
     */
    private static final Uri PICKED = Uri.fromFile(new File("/sdcard/DCIM/picked.jpg"));

    /** Answers a screen that the game started, as Android hands the result back. */
    private static void answer(Activity activity, IntentForResult screen, int resultCode, Intent data) {
        shadowOf(activity).receiveResult(screen.intent, resultCode, data);
        idle();
    }

    private static Intent cropped() {
        // 226 by 226 matches the outputX that the crop request asks for.
        return new Intent().putExtra("data", Bitmap.createBitmap(226, 226, Bitmap.Config.ARGB_8888));
    }

    /** The paths that reached the native onImageSaved. */
    private static List<String> savedPaths() {
        return logs("libgame");
    }

    private static void assertStored(List<String> saved) {
        // One crop must produce exactly one save: a file in the app's Files folder under external
        // storage, named MI_ followed by eight digits, an underscore, four digits and .jpg.
        assertEquals(1, saved.size());
        File stored = new File(saved.get(0));
        assertTrue(stored.isFile());
        assertEquals(new File(Environment.getExternalStorageDirectory(),
                "Android/data/com.brarirex.qztx.btwdnew/Files"), stored.getParentFile());
        assertTrue(stored.getName().matches("MI_\\d{8}_\\d{4}\\.jpg"));
    }

    @Test
    public void openPhotoCropsTheGalleryPictureAndStoresIt() {
        AppActivity activity = launch(GAME_PERMISSIONS);
        ImagePicker.openPhoto();
        IntentForResult gallery = nextStarted(activity);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals(15536, gallery.requestCode);

        answer(activity, gallery, Activity.RESULT_OK, new Intent().setData(PICKED));
        IntentForResult crop = nextStarted(activity);
        assertEquals(15537, crop.requestCode);
        assertEquals(PICKED, crop.intent.getData());
        // The crop output must be a different Uri from the picked picture.
        assertNotEquals(PICKED, crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertEquals(226, crop.intent.getIntExtra("outputX", 0));

        answer(activity, crop, Activity.RESULT_OK, cropped());
        assertStored(savedPaths());
    }

    @Test
    public void openCameraCropsThePhotoAndStoresIt() throws Exception {
        AppActivity activity = launch(GAME_PERMISSIONS);
        ImagePicker.openCamera();
        IntentForResult camera = nextStarted(activity);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(15535, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The target name must be digits followed by .jpg, and the test writes bytes there as a
        // camera app would before it answers.
        File photo = new File(output.getPath());
        assertTrue(photo.getName().matches("\\d+\\.jpg"));
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[] {1, 2, 3});
        }

        // A camera returns no data Intent, so the flow must find the photo at the output file it
        // chose.
        answer(activity, camera, Activity.RESULT_OK, null);
        IntentForResult crop = nextStarted(activity);
        assertEquals(15537, crop.requestCode);
        assertEquals(Uri.fromFile(photo), crop.intent.getData());

        answer(activity, crop, Activity.RESULT_OK, cropped());
        assertStored(savedPaths());
        // After the crop is stored, the camera photo must have been deleted.
        assertFalse(photo.exists());
    }

    @Test
    public void cancelledScreensCallNothingAndACropWithoutExtrasSavesAnEmptyPath() {
        AppActivity activity = launch(GAME_PERMISSIONS);
        ImagePicker.openPhoto();
        answer(activity, nextStarted(activity), Activity.RESULT_CANCELED, null);
        // A cancelled gallery opens no crop screen.
        assertNull(nextStarted(activity));

        ImagePicker.openCamera();
        answer(activity, nextStarted(activity), Activity.RESULT_OK, null);
        IntentForResult crop = nextStarted(activity);
        answer(activity, crop, Activity.RESULT_CANCELED, null);
        // A cancelled crop logs no save.
        assertTrue(savedPaths().isEmpty());

        // Answering the same crop again with an Intent that has no data bitmap still logs one
        // save, with an empty path.
        answer(activity, crop, Activity.RESULT_OK, new Intent());
        assertEquals(Arrays.asList(""), savedPaths());
    }

    @Test
    public void aRefusedPermissionShowsTheToastAndStartsNothing() {
        // Without permissions, the launch prompt is denied first, then the prompt that openPhoto
        // raises is denied too.
        AppActivity activity = launch();
        answerPermissions(activity, false);
        ImagePicker.openPhoto();
        answerPermissions(activity, false);
        // The toast says that a photo can be chosen as the avatar only after the permissions are
        // allowed.
        assertEquals("允许权限后才可以选择照片作为头像。", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(activity));
    }
}
