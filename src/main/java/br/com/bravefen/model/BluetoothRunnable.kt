/*
 * Holds a companion object that is a Runnable whose run method has an empty body.
 */
package br.com.bravefen.model

class BluetoothRunnable  {
   companion object : Runnable {
       override fun run() {
       }
   }
}
