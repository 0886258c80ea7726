/*
 * A Bluetooth door of a project, with its display name and the device parameters grouped in
 * PropsBean.
 */
package com.brirador.delegate.bean.hui_guan_jia;

/**
 * 慧管家：项目的蓝牙门禁，props 为开门所需的设备参数
 */
public class BleDoorBean {
    private String name;
    private PropsBean props;

    public String getName() {
        return name;
    }

    public PropsBean getProps() {
        return props;
    }

    /**
     * Device parameters: serial, MAC address, type and key. Each is a string and is exposed only
     * through a getter.
     */
    public static class PropsBean {
        private String sn;
        private String mac;
        /**
         * 设备类型，数字字符串
         */
        private String type;
        private String ekey;

        public String getSn() {
            return sn;
        }

        public String getMac() {
            return mac;
        }

        public String getType() {
            return type;
        }

        public String getEkey() {
            return ekey;
        }
    }
}
