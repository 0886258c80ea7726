/*
 * Lets the user pick a printer from the Bluetooth devices already paired with this phone, and
 * stores the choice. onCreate shows the stored printer name and lists each paired device by name
 * and address. Tapping a device saves its name and address and updates the label.
 */
package com.brirador.wygljava.activity.my;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印机设置：从已配对的蓝牙设备中选打印机（type 1 从设置进入，type 2 为打印时未连上打印机）
 */
public class BillPreviewAndPrintActivity extends BaseActivity {
    /**
     * Kept in the same order as the displayed names, so a tapped position picks the matching
     * device.
     */
    private final List<BluetoothDevice> lstDevice = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_bill_preview_and_print);
        HomeTitleBar titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        titleBar.setCenterTitle("打印设置");
        final TextView txvCurrent = (TextView) findViewById(R.id.txvCurrent);
        txvCurrent.setText("当前打印机：" + LocalStoreSingleton.getInstance().getPrint_Name());
        List<String> names = new ArrayList<>();
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        // With no adapter, or with Bluetooth switched off, nothing is listed and the toast below
        // asks the user to enable Bluetooth and pair.
        if (bluetooth != null && bluetooth.isEnabled()) {
            for (BluetoothDevice device : bluetooth.getBondedDevices()) {
                lstDevice.add(device);
                names.add(device.getName() + "\n" + device.getAddress());
            }
        }
        if (lstDevice.isEmpty()) {
            toastShow("请先打开蓝牙并与打印机配对", Toast.LENGTH_SHORT);
        }
        ListView lsvDevice = (ListView) findViewById(R.id.lsvDevice);
        lsvDevice.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lsvDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BluetoothDevice device = lstDevice.get(position);
                // Name and address are stored together. The label then shows the new name without
                // reading it back from storage.
                LocalStoreSingleton.getInstance().storePrintInfo(device.getName(), device.getAddress());
                txvCurrent.setText("当前打印机：" + device.getName());
                toastShow("已选择打印机", Toast.LENGTH_SHORT);
            }
        });
    }
}
