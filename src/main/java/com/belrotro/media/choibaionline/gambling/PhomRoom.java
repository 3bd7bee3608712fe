/*
 * Plain holder for one Phom room entry: id, name, online count, limit, type and the min and max
 * blind, stored by the constructor as given without checks.
 */
package com.belrotro.media.choibaionline.gambling;

public class PhomRoom {
    public int id;
    public String name;
    public int online;
    public int limit;
    public String type;
    public int minBlind;
    public int maxBlind;

    public PhomRoom(int id, String name, int online, int limit, String type, int minBlind, int maxBlind) {
        this.id = id;
        this.name = name;
        this.online = online;
        this.limit = limit;
        this.type = type;
        this.minBlind = minBlind;
        this.maxBlind = maxBlind;
    }
}
