package com.pelberel.photo.frames.dual;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = GalleryPhotos.class)
public class SmokeTest {
    @Test
    public void smoke() throws Exception {
        Activity picker = App.tap(App.launch(), R.id.btnFrames);
        Activity ed = App.tap(picker, R.id.smallImage1);
        ImageView bg = ed.findViewById(R.id.imgBackGround123);
        System.out.println("bg " + bg.getWidth() + "x" + bg.getHeight() + " save " + ed.findViewById(R.id.layoutForSave123).getWidth()+"x"+ed.findViewById(R.id.layoutForSave123).getHeight());
        App.pick(ed, R.id.relativeBtnImage1, App.photo(600, 400, Color.GREEN));
        ImageView g = ed.findViewById(R.id.galleryImage1);
        System.out.println("photo " + g.getDrawable().getIntrinsicWidth()+"x"+g.getDrawable().getIntrinsicHeight());
        System.out.println("save " + ed.findViewById(R.id.layoutForSave123).getWidth()+"x"+ed.findViewById(R.id.layoutForSave123).getHeight());
        long t = System.currentTimeMillis();
        Activity share = App.save(ed);
        System.out.println("share " + share + " in " + (System.currentTimeMillis() - t) + " data " + share.getIntent().getData());
        Bitmap saved = BitmapFactory.decodeFile(share.getIntent().getData().getPath());
        System.out.println("saved " + saved.getWidth() + "x" + saved.getHeight() + " center " + Integer.toHexString(saved.getPixel(120, 150)) + " edge " + Integer.toHexString(saved.getPixel(5, 5)));
        System.out.println("dialog " + App.dialog());
        android.widget.FrameLayout ad = share.findViewById(R.id.fl_adplaceholder); System.out.println("ad children " + ad.getChildCount());
    }
}
