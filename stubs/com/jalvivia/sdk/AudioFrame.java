// Stand-in for the audio frame type of the video decoder library (com.jalvivia.sdk); only named by listeners.
package com.jalvivia.sdk;

public class AudioFrame {
}
