// Stand-in for the IronSource ad SDK's delivery event: a() its id, b() its timestamp, c() its JSON data.
package com.ironsource.environment.c;

public final class a_2 {
    private final int id;
    private final long timestamp;
    private final String data;

    public a_2(int id, long timestamp, String data) {
        this.id = id;
        this.timestamp = timestamp;
        this.data = data;
    }

    public int a() {
        return id;
    }

    public long b() {
        return timestamp;
    }

    public String c() {
        return data;
    }
}
