package com.norvivel.pig.little.fragments;

/** The game detail screen's presenter slot; the screen loads its data itself and never fills it. */
public class TestActyPresenter {
}
