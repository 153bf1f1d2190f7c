package app.net;

import i.f0;

public class HttpClientHolder {
    public static f0 client;
}
