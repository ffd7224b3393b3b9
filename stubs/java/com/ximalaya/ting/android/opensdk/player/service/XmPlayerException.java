// Stand-in for the audio content SDK's XmPlayerException: a player failure as its listeners get it.
package com.ximalaya.ting.android.opensdk.player.service;

public class XmPlayerException extends Exception {
    public XmPlayerException(String message) {
        super(message);
    }
}
