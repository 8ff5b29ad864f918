/* Stand-in for the Yunva voice-IM SDK's native library: AppActivity only loads it. */
