// A stand-in for the push SDK's CellStateListener: the phone state listener of its cell collector.
package cn.jpush.android.cell;

import android.telephony.PhoneStateListener;

final class CellStateListener extends PhoneStateListener {

	CellStateListener(CellCollector collector) {
	}
}
