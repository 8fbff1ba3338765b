package com.obdetix.home;

public interface PageMarker {
}
