/*
 * Shows a centered, full-width alert whose message fills the watch_video_for_flow_msg template
 * with the given text, or with "100MB" when that text is null or empty. The close, purchase and
 * ad-free buttons all report to the one listener given to setClickListener, which tells them apart
 * by view id. Clicks before a listener is set are ignored.
 */
package app.dialog

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.eldezo.eachvpn.R

class ConsumedFlowDialog(context: Context, themeId: Int, private val message: String?) : AlertDialog(context, themeId), View.OnClickListener {
    private var clickListener: View.OnClickListener? = null

    fun setClickListener(listener: View.OnClickListener) {
        clickListener = listener
    }

    override fun onClick(view: View?) {
        val listener = clickListener ?: return
        listener.onClick(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height.
        window!!.setLayout(-1, -2)
        window!!.setGravity(Gravity.CENTER)
        setContentView(R.layout.dialog_flow_consumed)
        val template = context.resources.getString(R.string.watch_video_for_flow_msg)
        var msg = String.format(template, "100MB")
        if (!TextUtils.isEmpty(this.message)) {
            msg = String.format(template, this.message)
        }
        val msgView = this.findViewById<TextView>(R.id.ad_msg)
        msgView.text = msg
        this.findViewById<View>(R.id.btn_close).setOnClickListener(this)
        this.findViewById<View>(R.id.btn_purchase_flow).setOnClickListener(this)
        this.findViewById<View>(R.id.btn_adfree_flow).setOnClickListener(this)
    }

    public override fun show() {
        super.show()
    }
}
