/*
 * Shows a full-width dialog pinned to the bottom of the screen with two payment buttons. Both
 * clicks go to the one listener from setClickListener, which tells them apart by view id, and they
 * are ignored until one is set.
 */
package app.dialog

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View

import com.eldezo.eachvpn.R

class PayChoiceDialog constructor(context: Context, themeResId: Int=R.style.FullWidthDialog,
                                  private val message: String?) : AlertDialog(context, themeResId), View.OnClickListener {

    private var clickListener: View.OnClickListener? = null

    /**
     * Lets callers pass only a context and message; the theme defaults to FullWidthDialog.
     */
    constructor(context: Context, message: String?) : this(context, R.style.FullWidthDialog, message)

    fun setClickListener(listener: View.OnClickListener) {
        clickListener = listener
    }

    override fun onClick(view: View?) {
        val listener = clickListener ?: return
        listener.onClick(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setLayout(-1, -2)
        window!!.setGravity(Gravity.BOTTOM)
        setContentView(R.layout.dialog_pay_chosen)
        this.findViewById<View>(R.id.ic_pay_bitcoin).setOnClickListener(this)
        this.findViewById<View>(R.id.ic_pay_inapp).setOnClickListener(this)
    }
}
