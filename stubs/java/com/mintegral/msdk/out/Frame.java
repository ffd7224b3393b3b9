// Stand-in for the Mintegral SDK's Frame: a group of campaigns loaded together (the stand-in loads none).
package com.mintegral.msdk.out;

public class Frame {
}
