package com.talsazo.multi.Utils;

import java.util.Date;

public class Utilities {

    // Whole minutes between the two dates, whichever comes first.
    public static long getTimeDiffInMins(Date first, Date second){
        return Math.abs(second.getTime() - first.getTime()) / (60 * 1000);
    }
}
