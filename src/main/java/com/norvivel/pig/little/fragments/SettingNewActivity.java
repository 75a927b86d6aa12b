package com.norvivel.pig.little.fragments;

/**
 * Settings screen of the red-packet skin (MineNewFragment); the same list as SettingActivity.
 */
public class SettingNewActivity extends SettingActivity {
}
