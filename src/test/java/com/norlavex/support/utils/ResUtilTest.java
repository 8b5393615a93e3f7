package com.norlavex.support.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.norlavex.support.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResUtilTest {

    /** C2: ids found by name at runtime, the styleable through the R class; a missing name gives 0 (also for a styleable id). */
    @Test
    public void idsByName() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(R.dimen.egls_support_dp_96, ResUtil.getDimenId(context, "egls_support_dp_96"));
        // A style name keeps its dot in the lookup.
        assertEquals(R.style.EglsTheme_Dialog, ResUtil.getStyleId(context, "EglsTheme.Dialog"));
        assertEquals(0, ResUtil.getDrawableId(context, "egls_missing"));
        // A styleable is an int array and is found through the R class, not by resource type.
        assertArrayEquals(R.styleable.EglsImageViewAttrs, ResUtil.getStyleAbleArray(context, "EglsImageViewAttrs"));
        // A missing styleable id gives 0, like other missing names.
        assertEquals(0, ResUtil.getStyleAbleId(context, "egls_missing"));
    }
}
