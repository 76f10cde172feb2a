package com.google.android.gms.ads;

/** Stand-in for the ad SDK's VideoController under its obfuscated name. */
public class d_2 extends VideoController {
}
