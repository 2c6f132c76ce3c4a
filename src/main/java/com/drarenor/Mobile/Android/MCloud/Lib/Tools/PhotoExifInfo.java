/*
 * Reads the GPS position, date time and a few camera tags from one image's EXIF data with
 * ExifInterface, and can write them into another image. Calling GetExifPhotoInfo on a source and
 * then SetExifPhotoInfoToFile on a target copies those tags. Fields left at -1 or null count as
 * absent and are not written. I/O errors from ExifInterface are swallowed in both directions.
 */
package com.drarenor.Mobile.Android.MCloud.Lib.Tools;

import android.media.ExifInterface;

import java.io.IOException;

public class PhotoExifInfo
{

    /**
     * -1 marks that no GPS latitude was read; Longitude uses the same marker.
     */
    public float Latitude = -1;

    public float Longitude = -1;

    public String DateTime = null;

    private String gMake = null;
    private String gOrientation = null;
    private String gWhiteBalance = null;

    public void GetExifPhotoInfo(String pImagePath)
    {
        // Reset first so coordinates and date from an earlier image do not survive when this one
        // lacks them or cannot be opened.
        Clear();

        try
        {
            ExifInterface tExif = new ExifInterface(pImagePath);

            float[] tLatLong = new float[2];
            // getLatLong returns false when the file has no usable GPS tags, leaving both
            // coordinates at -1.
            boolean tHasLatLong = tExif.getLatLong(tLatLong);

            if (tHasLatLong)
            {
                Latitude = tLatLong[0];
                Longitude = tLatLong[1];
            }

            DateTime = tExif.getAttribute(ExifInterface.TAG_DATETIME);
            gMake = tExif.getAttribute(ExifInterface.TAG_MAKE);
            gOrientation = tExif.getAttribute(ExifInterface.TAG_ORIENTATION);
            gWhiteBalance = tExif.getAttribute(ExifInterface.TAG_WHITE_BALANCE);

        }
        catch (IOException e)
        {

        }
    }

    private void Clear()
    {
        Latitude = -1;
        Longitude = -1;
        DateTime = null;
    }

    public void SetExifPhotoInfoToFile(String pImagePath)
    {
        try
        {
            ExifInterface tExif = new ExifInterface(pImagePath);

            if (Latitude != -1)
            {
                // EXIF stores the unsigned magnitude as degree, minute and second rationals, and
                // the sign goes into the separate REF tag as N/S or E/W.
                tExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, toExifRational(Latitude));
                tExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, Latitude < 0 ? "S" : "N");
            }

            if (Longitude != -1)
            {
                tExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, toExifRational(Longitude));
                tExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, Longitude < 0 ? "W" : "E");
            }

            if (DateTime != null)
            {
                tExif.setAttribute(ExifInterface.TAG_DATETIME, DateTime);
            }

            if (gMake != null)
            {
                tExif.setAttribute(ExifInterface.TAG_MAKE, gMake);
            }
            if (gOrientation != null)
            {
                tExif.setAttribute(ExifInterface.TAG_ORIENTATION, gOrientation);
            }
            if (gWhiteBalance != null)
            {
                tExif.setAttribute(ExifInterface.TAG_WHITE_BALANCE, gWhiteBalance);
            }
            // Nothing reaches the file until saveAttributes, which writes the image's EXIF data
            // back to it.
            tExif.saveAttributes();
        }
        catch (IOException e)
        {

        }
    }

    /**
     * Splits the absolute value into whole degrees, whole minutes and seconds in thousandths.
     * Example: 1.515625 gives 1 degree, then 0.515625×60 = 30.9375 so 30 minutes, then 0.9375×60 =
     * 56.25 seconds, rounded ×1000 to 56250, giving "1/1,30/1,56250/1000".
     */
    private static String toExifRational(float pCoordinate)
    {
        double tValue = Math.abs((double) pCoordinate);
        int tDegrees = (int) tValue;
        tValue = (tValue - tDegrees) * 60;
        int tMinutes = (int) tValue;
        tValue = (tValue - tMinutes) * 60;
        long tSeconds = Math.round(tValue * 1000);
        return tDegrees + "/1," + tMinutes + "/1," + tSeconds + "/1000";
    }

    public String getMake()
    {
        return gMake;
    }

    public String getOrientation()
    {
        return gOrientation;
    }

    public String getWhiteBalance()
    {
        return gWhiteBalance;
    }
}
