/*
 * Shared protocol constants for MQTT messaging: command codes, the numeric index of each code
 * prefix, publish modes, QoS levels, encryption flags and send states. Command codes are strings
 * that begin with a "0:" or "1:" prefix followed by four hex characters; several also have a
 * "_SUB" companion code without a prefix.
 */
package com.dorvilin.mdm.framework.constant;

public interface MQTTCommandConstant {
    String MODULE ="0:";
    String CMD="1:";
    String DATA="2";
    String API="3";

    /**
     * Each I_ value equals the leading digit of the MODULE, CMD, DATA or API string with the same
     * suffix.
     */
    Integer I_MODULE=0;
    Integer I_CMD=1;
    Integer I_DATA=2;
    Integer I_API=3;


    Integer P_SUB_PUBLISH =0;
    Integer P_PUBLISH =1;
    Integer P_IMQTT_PUBLISH=2;

    Integer QOS0=0;
    Integer QOS1=1;

    Integer NOT_ENCRYPT =0;
    Integer AES_ENCRYT=1;

    Integer C_NWAIT=0; // 待发送
    Integer C_WAIT=1; // 发送等待
    Integer C_SUCCESS=2; // 发送成功
    Integer C_FAIL=3; // 发送失败

    // *** 规定协议文档 0:/1: 为 基础 // *** 1:/2: 为数据交互

    String READ_MODULE ="1:0100";

    String MQTT_BREAK="1:0101";

    String MQTT_LINK="1:0104"; // 上报所有通道的联网状态和版本号
    String MQTT_STATE="1:0105"; // 上报设备连接状态 UNBIND Y X

    String MQTT_BIND_STATE="1:010A"; // 设备绑定解除/绑定状态

    String Bind1="1:0106"; // 主动 绑定一旦

    String Bind2="1:0107"; // 主动 修改绑定需要

    String Retry_Delivery="1:0109";
    String INIT = "1:0108";

    String UNBind="1:010B"; // 主动解除绑定重新绑定

    String REPORT_NOTIFY="1:0140";// 状态数据


    String LBSLOC_RSSIS = "0:0160";
    /**
     * Unlike its paired command, each _SUB constant carries no colon prefix.
     */
    String LBSLOC_RSSIS_SUB ="6001";


    String SIM_INFO="0:0161";
    String SIM_INFO_SUB ="6101";

    String RESTART="0:0162";
    String RESTART_SUB ="6201";

    String RESTART_UART="0:0163";
    String RESTART_UART_SUB ="6301";

    String UPDATE_TOPIC="0:0164";
    String UPDATE_TOPIC_SUB ="6401";

    String SEBSOR_INFO="1:0400";
    String SEBSOR_INFO_SUB="0004";

    String TRUCK_BIND="1:0401";


    String TRUCK_INIT="1:0402";

    String TRUCK_SENSOR_MODIFY="1:0403";



}
