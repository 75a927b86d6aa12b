package com.norvivel.pig.little.zxing;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.EnumSet;

/**
 * The barcode formats the long-press image scan looks for: all that ZXing reads.
 */
public class DecodeFormatManager {
    /**
     * EnumSet.allOf takes every format of the ZXing version in use, so new formats are picked up
     * without edits here.
     */
    public static final Collection<BarcodeFormat> allFormatList = EnumSet.allOf(BarcodeFormat.class);
}
