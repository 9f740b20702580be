package com.library.zomato.ordering;

public final class R {
}
