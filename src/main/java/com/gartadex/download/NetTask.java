package com.gartadex.download;

public abstract interface NetTask {
}
