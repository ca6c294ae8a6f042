package com.calbedor.radio;

public final class R {
}
