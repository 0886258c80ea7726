// Stand-in for com.ivrjack.ru01.IvrJackAdapter (IvrJack RU01 RFID reader SDK, vendor, not served): reader
// events, delivered on the main thread.
package com.ivrjack.ru01;

public interface IvrJackAdapter {

    void onConnect(String deviceName);

    void onDisconnect();

    void onStatusChange(IvrJackStatus status);

    void onInventory(byte[] epc);
}
