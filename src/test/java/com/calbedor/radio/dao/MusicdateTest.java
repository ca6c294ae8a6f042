package com.calbedor.radio.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.calbedor.radio.R;
import com.calbedor.radio.entity.channel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MusicdateTest {

    @Test
    public void keepsTheLastChannelAndReadsTheAaptResources() {
        Context ctx = RuntimeEnvironment.getApplication();
        musicdate db = new musicdate(ctx);
        assertNull(db.getChannel());

        ContentValues row = new ContentValues();
        row.put("channelid", "12");
        row.put("type", "2");
        row.put("name", "经典老歌");
        row.put("num", 3);
        row.put("pic", "经典老歌");
        row.put("channelids", 12);
        db.getWritableDatabase().insert("channel_tableid", null, row);

        channel last = db.getChannel();
        assertEquals("经典老歌", last.getName());
        assertEquals("2", last.getType());
        assertEquals(3, last.getNum());
        assertEquals("12", last.getChannelId());

        // a number the code writes as a literal keeps its first-commit meaning
        assertEquals(0x7f0a0061, R.string.menu_quit);
        assertEquals(ctx.getString(R.string.menu_quit), ctx.getString(2131361889));
    }
}
