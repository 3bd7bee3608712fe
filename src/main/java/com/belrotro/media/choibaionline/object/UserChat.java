/*
 * Holds one chat line's username and message with a newchat flag. The flag's false default is
 * always overwritten by the constructor argument.
 */
package com.belrotro.media.choibaionline.object;

public class UserChat {
    public boolean newchat = false;
    public String username;
    public String message;

    public UserChat(String username, String message, boolean newchat) {
        this.username = username;
        this.newchat = newchat;
        this.message = message;
    }
}
