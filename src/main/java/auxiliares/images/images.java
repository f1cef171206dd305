/*
 * Decodes bitmaps from an app resource or a content Uri at a reduced sample size, then crops, fits
 * or stretches them to a requested size. Both public methods first decode the bounds only. They
 * pass the measured size to calculateInSampleSize, which picks a power-of-two downsampling factor,
 * and then decode the pixels; recortar does the center crop that both can end with.
 */
package auxiliares.images;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;

public class images {
	/**
	 * Doubles the factor while half the raw size divided by it still meets the request on both
	 * axes, so the decoded image stays at least as large as requested. Example: raw 2000x1000 with
	 * a request of 500x250 gives halves of 1000x500; factors 1 and 2 pass, 4 fails (125 < 250), so
	 * 4 is returned and decoding yields 500x250. Returns 1 when the image already fits.
	 */
	private static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
	    // Raw height and width of image
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;

	    if (height > reqHeight || width > reqWidth) {

	        // Calculate ratios of height and width to requested height and width
	        final int halfHeight = height / 2;
	        final int halfWidth = width / 2;

	        // Calculate the largest inSampleSize value that is a power of 2 and keeps both
	        // height and width larger than the requested height and width.
	        while ((halfHeight / inSampleSize) >= reqHeight
	                && (halfWidth / inSampleSize) >= reqWidth) {
	            inSampleSize *= 2;
	        }
	    }

	    return inSampleSize;
	}
	
	/**
	 * tipo selects the post-processing: 0 center-crops to exactly reqWidth x reqHeight, 1 scales
	 * to fit inside the box keeping the aspect ratio, 2 stretches to the box, and any other value
	 * returns the sampled decode unchanged.
	 */
	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId,int reqWidth, int reqHeight, int tipo) {

	    // First decode with inJustDecodeBounds=true to check dimensions
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    // With inJustDecodeBounds set, this call only fills outWidth and outHeight, which
	    // calculateInSampleSize reads.
	    BitmapFactory.decodeResource(res, resId, options);

	    // Calculate inSampleSize
	    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

	    // Decode bitmap with inSampleSize set
	    options.inJustDecodeBounds = false;
	    Bitmap bmp, out = null;
	    switch(tipo){
	    case 0://recortamos al tamaño pedido
	    	bmp = 			BitmapFactory.decodeResource(res, resId, options);
	    	out =  recortar(bmp, reqWidth, reqHeight);
	    	break;
	    case 1://escalamos manteniendo la proporción
		    bmp = 			BitmapFactory.decodeResource(res, resId, options);
	        double rw = reqWidth;
	        double rh = reqHeight;
            double bw = bmp.getWidth();
            double bh = bmp.getHeight();
            // Scales by the axis that overflows more. Example: a 400x200 decode for a 100x100 box
            // has ratios 4 and 2, so rh becomes 100*200/400 = 50 and the result is 100x50.
            if((bw/rw) > (bh/rh)){
            	rh = ((rw * bh)/bw);
            }else{
            	rw = ((rh * bw)/bh);
            }


	    	// The casts truncate, so a fractional side loses up to one pixel.
	    	out = Bitmap.createScaledBitmap(bmp, (int)rw, (int) rh, true);
	    	break;
    	// The default label sits before case 2, but each case ends in break, so the order has no
    	// effect.
    	default://sin tocar nada
		    out =  		BitmapFactory.decodeResource(res, resId, options);
		    break;
    	case 2://estiramos al vuelo
		    bmp = 			BitmapFactory.decodeResource(res, resId, options);
	    	out = 			Bitmap.createScaledBitmap(bmp, reqWidth, reqHeight, true);
	    	break;
	    }
		return out;
	}
	/**
	 * Returns null when the Uri cannot be opened or the image cannot be decoded; otherwise the
	 * result is center-cropped to reqWidth x reqHeight.
	 */
	public static Bitmap decodeSampledBitmapFromUri(Context context, Uri selectedImage, int reqWidth, int reqHeight){
		Bitmap bmp = null;
		final ParcelFileDescriptor parcelFileDescriptor;
		try {
			parcelFileDescriptor = context.getContentResolver().openFileDescriptor(selectedImage, "r");
		} catch (FileNotFoundException e) {return bmp;}
		
		
		
	    final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;//esto indica que usaremos referencias más que objetos
        options.inTempStorage = new byte[16 *1024];
        options.inJustDecodeBounds = true;
        // This factor is overwritten by the computed one before the pixel decode.
        options.inSampleSize = 8;
	    options.inPreferredConfig = Bitmap.Config.ARGB_8888;

	    assert parcelFileDescriptor != null;
		FileDescriptor fileDescriptor =	parcelFileDescriptor.getFileDescriptor();
        // Bounds-only pass that fills outWidth and outHeight for the sample-size calculation.
        BitmapFactory.decodeFileDescriptor( fileDescriptor, null, options );
	    // Calculate inSampleSize
	    options.inJustDecodeBounds = false;
	    options.inSampleSize = 		calculateInSampleSize(options, reqWidth, reqHeight);
	    bmp = 						BitmapFactory.decodeFileDescriptor( fileDescriptor, null, options );
		// The descriptor is closed once the decode returns, whether or not a bitmap came back; a
		// failed close is only printed.
		try {
			parcelFileDescriptor.close();
		} catch (IOException e) {e.printStackTrace();}

	    if(bmp != null){
		    bmp = 						recortar(bmp, reqWidth, reqHeight);
	    }
		return bmp;
	}
	/**
	 * Cuts the widest centered region with the requested aspect ratio, then scales it to reqWidth
	 * x reqHeight. Example: 400x200 to 100x100 has a target ratio of 1, below 2, so w =
	 * 100*200/100 = 200, h = 200, posx = 100 and posy = 0; the middle 200x200 square is then
	 * scaled to 100x100.
	 */
	private static Bitmap recortar(Bitmap bmp, double reqWidth, double reqHeight){
		Bitmap out;
		double w, h;
        if(reqWidth/reqHeight > (double)bmp.getWidth()/bmp.getHeight()){
            w = bmp.getWidth();
            h = reqHeight * bmp.getWidth() / reqWidth;
        }else if(reqWidth/reqHeight < (double)bmp.getWidth()/bmp.getHeight()){
            w = reqWidth * bmp.getHeight() / reqHeight;
            h = bmp.getHeight();
        }else{
            w = bmp.getWidth();
            h = bmp.getHeight();
        }
        double posx, posy;
        posy = (bmp.getHeight()- h )/2;
        posx = (bmp.getWidth()- w )/2;
        // Width and height come from the offsets rather than from w and h, so the region stays
        // symmetric around the center.
        Bitmap b1 = Bitmap.createBitmap(bmp,(int)posx, (int)posy, (int) (bmp.getWidth()-(posx*2)),(int)(bmp.getHeight()-(posy*2)));
	    out = 			Bitmap.createScaledBitmap(b1, (int)reqWidth, (int)reqHeight, true);
		return out;
	}

}
