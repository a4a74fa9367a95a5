/*
 * Wraps an Android BluetoothDevice as the single read-only property of a watch.
 */
package br.com.bravefen.model.watch

import android.bluetooth.BluetoothDevice

class WatchDevice(
    val bluetoothDevice: BluetoothDevice,
)
