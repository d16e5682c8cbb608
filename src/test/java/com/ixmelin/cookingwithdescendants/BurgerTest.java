package com.ixmelin.cookingwithdescendants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BurgerTest {

    @Test
    public void startShowsGameWithBlackStripAndBannerOverIt() {
        Burger burger = Robolectric.buildActivity(Burger.class).setup().get();
        ViewGroup content = burger.findViewById(android.R.id.content);

        assertEquals(3, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        View strip = ((ViewGroup) content.getChildAt(1)).getChildAt(0);
        assertEquals(Color.BLACK, ((ColorDrawable) strip.getBackground()).getColor());
        assertEquals((int) (AdSize.SMART_BANNER.getHeightInPixels(burger) * 1.1), strip.getLayoutParams().height);
        assertTrue(((ViewGroup) content.getChildAt(2)).getChildAt(0) instanceof AdView);
    }
}
