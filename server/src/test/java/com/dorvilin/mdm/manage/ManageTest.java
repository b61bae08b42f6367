/*
 * Tests MDMCallClient.execute, which runs the business handler for a channel's cmd and sends any
 * result to the device. The channel names this test server as its module, and answers are read on
 * /$100/0.
 */
package com.dorvilin.mdm.manage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvilin.common.utils.JSONUtils;
import com.dorvilin.mdm.MDMServerTest;
import com.dorvilin.mdm.client.MDMCallClient;
import com.dorvilin.mdm.framework.constant.MQTTCommandConstant;
import com.dorvilin.mdm.framework.entity.BizMQTTMessage;
import com.dorvilin.mqtt.entity.MDMDevice;
import com.dorvilin.mqtt.pojo.MDMMeterChannel;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class ManageTest extends MDMServerTest {

    /**
     * Expected start of the reply: header 0101, the request's nid 5, identity $100 and 0140:,
     * followed by the handler result as JSON.
     */
    private static final String ANSWER = "/$100/0 0101|5|$100|0140:";

    @Autowired
    private MDMCallClient callClient;

    /**
     * A channel from $100 with nid 5, no encryption or confirm, and one BizMQTTMessage as content;
     * moduleName is this server's host:port.
     */
    private static MDMMeterChannel channel(String cmd, boolean request) {
        MDMMeterChannel channel = new MDMMeterChannel();
        channel.setFromDevice(new MDMDevice("$100"));
        channel.setNid(5);
        channel.setCd(1);
        channel.setCmd(cmd);
        channel.setQos(0);
        channel.setEncrypt(0);
        channel.setConfirm(0);
        channel.setRequest(request);
        channel.setModuleName("127.0.0.1:18080");
        channel.addContent(new BizMQTTMessage("U0001", "$100", 0, 5));
        return channel;
    }

    @Test
    void executeRunsTheHandlerAndCallsTheResultBackToTheDevice() throws Exception {
        BlockingQueue<String> received = subscribe("/$100/0");
        MDMMeterChannel channel = channel(MQTTCommandConstant.REPORT_NOTIFY, true);
        assertTrue(callClient.execute(channel));
        // execute stamps sstime on the channel it was given.
        assertNotNull(channel.getSstime());
        String answer = next(received);
        assertTrue(answer.startsWith(ANSWER), answer);
        // ReportNotifyBizExecute returns its input, so the JSON decodes to the message that was
        // put in.
        assertEquals(new BizMQTTMessage("U0001", "$100", 0, 5), JSONUtils.jsonToObject(answer.substring(ANSWER.length()), BizMQTTMessage.class));
    }

    @Test
    void unknownCmdAndNullResultSendNothing() throws Exception {
        BlockingQueue<String> received = subscribe("/$100/0");
        // true comes back even when nothing is sent: for an unregistered cmd, and for a
        // non-request channel.
        assertTrue(callClient.execute(channel("1:0999", true)));
        assertTrue(callClient.execute(channel(MQTTCommandConstant.REPORT_NOTIFY, false)));
        assertTrue(callClient.execute(channel(MQTTCommandConstant.REPORT_NOTIFY, true)));
        // Only the last call sends; its answer comes first and nothing follows within a second, so
        // the first two sent nothing.
        assertTrue(next(received).startsWith(ANSWER));
        assertNull(received.poll(1, TimeUnit.SECONDS));
    }
}
