// Stand-in for com.ivrjack.ru01.IvrJackStatus (IvrJack RU01 audio-jack RFID reader SDK, vendor, not served).
package com.ivrjack.ru01;

public enum IvrJackStatus {
    ijsDetecting, ijsRecognized, ijsUnRecognized, ijsPlugout
}
