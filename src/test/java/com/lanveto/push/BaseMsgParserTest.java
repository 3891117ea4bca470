/*
 * Checks that BaseMsgParser reads the JSON body carried by a push message into that same message's
 * fields. When the body has no msgId, the channel's own id is kept. A missing or non-JSON body
 * gives null. A parsed message written with Gson reads back as a BaseMessage.
 */
package com.lanveto.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.lanveto.push.mipush.MiMessage;
import com.lanveto.push.opush.OMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseMsgParserTest {

    /**
     * Sets every field the parser is checked on, including a negative soundType.
     */
    private static final String BODY = "{\"msgId\":\"m42\",\"type\":8,\"title\":\"T\",\"content\":\"C\","
            + "\"img\":\"http://127.0.0.1/a.jpg\",\"contentType\":1,\"soundType\":-1,\"goldNum\":5}";

    @Test
    public void opushBodyFillsTheMessage() {
        OMessage msg = new OMessage();
        msg.setMessage(BODY);
        assertSame(msg, new BaseMsgParser<OMessage>().parse(msg));
        assertEquals("m42", msg.getId());
        // The body's type 8 lands in showType, while getType gives 11 for this OMessage.
        assertEquals(8, msg.getShowType());
        assertEquals("T", msg.getTitle());
        assertEquals("C", msg.getConetnt());
        assertEquals("http://127.0.0.1/a.jpg", msg.getImage());
        assertEquals(1, msg.getContentType());
        assertEquals(-1, msg.getSoundType());
        assertEquals(5, msg.getGoldNum());
        assertEquals(11, msg.getType());
    }

    @Test
    public void bodyWithoutMsgIdKeepsTheChannelsIdAndBadBodiesAreDropped() {
        MiPushMessage sdkMsg = new MiPushMessage();
        sdkMsg.setMessageId("sdk-7");
        // This body has a title but no msgId.
        sdkMsg.setContent("{\"title\":\"T\"}");
        MiMessage msg = new MiMessage();
        msg.setMessage(sdkMsg);
        new BaseMsgParser<MiMessage>().parse(msg);
        // Without a msgId in the body, the parser leaves the id taken from the MiPushMessage.
        assertEquals("sdk-7", msg.getId());

        OMessage empty = new OMessage();
        // No body was set, so parse gives null.
        assertNull(new BaseMsgParser<OMessage>().parse(empty));
        OMessage notJson = new OMessage();
        notJson.setMessage("not json");
        assertNull(new BaseMsgParser<OMessage>().parse(notJson));
    }

    /** PushSpacingTask stores a held message as JSON and reads it back as a BaseMessage. */
    @Test
    public void storedMessageReadsBackWithItsFields() {
        OMessage msg = new OMessage();
        msg.setMessage(BODY);
        new BaseMsgParser<OMessage>().parse(msg);
        msg.setNowJump(true);
        // The message is written as an OMessage and read as the base type, so only fields
        // BaseMessage declares come back. The raw body and nowJump survive alongside the parsed
        // fields.
        IMessage back = new Gson().fromJson(new Gson().toJson(msg), BaseMessage.class);
        assertEquals("m42", back.getId());
        assertEquals("C", back.getConetnt());
        assertEquals(BODY, back.getMsgBody());
        assertTrue(back.isNowJump());
    }

}
