/*
 * Drives a three-step account dialog: an email step (state 0), a nickname and new password step
 * (state 1) and a password step (state 2). onCreateView inflates the layout and, through
 * bindViews, the three ViewStub panels, and onViewCreated then enters state 0. setState shows one
 * panel at a time, and every text edit reruns updateConfirmButton, so confirm is enabled only when
 * the current step's fields are filled. Network calls subscribe on RxJava's io scheduler and
 * deliver on the main thread to handler classes such as VerifyResultHandler, which call back into
 * email, setState, dismissProgress, showToast and returnToHome.
 */
package app.billing

import android.app.Dialog
import android.app.DialogFragment
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Patterns
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import app.account2.LoginPresenter

import com.eldezo.eachvpn.R
import com.eldezo.eachvpn.activity.ForgetPasswordActivity
import com.eldezo.eachvpn.activity.HomePageActivity
import com.eldezo.eachvpn.core.App
import com.eldezo.eachvpn.sp.LocalPreferences

import app.util.FormatUtils

import kotlin.jvm.internal.Ref

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class LoginDialogFragment : DialogFragment(), View.OnClickListener {
    /**
     * Current step, 0 to 2. It is read by updateConfirmButton, onClick and onConfirmClick, and
     * only setState assigns it.
     */
    private var state = 0
    /**
     * The three step panels are inflated from ViewStubs in bindViews, so they and the inputs stay
     * null until onCreateView has run; setState dereferences them with !!.
     */
    private var loginState: View? = null
    private var emailState: View? = null
    private var registerState: View? = null
    private var emailInput: EditText? = null
    private var nicknameInput: EditText? = null
    private var newPasswordInput: EditText? = null
    private var passwordInput: EditText? = null
    private var confirmButton: TextView? = null
    private var progressDialog: ProgressDialog? = null
    private var cachedViews: HashMap<Int, View>? = null
    private var stateHint: TextView? = null
    /**
     * Set by VerifyResultHandler when a reply has code 0 or -10, then passed with the new password
     * to LoginPresenter.isValidCredentials in state 1; null before that.
     */
    internal var email: String? = null
    /**
     * Hides all three panels and refreshes the button for the new step before showing the matching
     * panel, hint and event; any value other than 0, 1 or 2 leaves every panel hidden.
     */
    internal fun setState(newState: Int) {
        this.state = newState
        this.emailState!!.visibility = View.GONE
        this.registerState!!.visibility = View.GONE
        this.loginState!!.visibility = View.GONE
        this.updateConfirmButton()
        when (newState) {
            0 -> {
                App.instance.logEvent("Register_Login", "Pop_Account_Box")
                this.stateHint!!.setText(getText(R.string.login_state_signup))
                this.emailState!!.visibility = View.VISIBLE
                val username = LocalPreferences.getInstance().getUserName()
                // Prefills the email only for a non-empty stored name. setText fires InputWatcher,
                // so the button turns on for the prefilled text even though updateConfirmButton
                // already ran with the old text.
                if (!TextUtils.equals(username, "")) {
                    this.emailInput!!.setText(username)
                }
                return
            }
            1 -> {
                App.instance.logEvent("Register_Login", "Pop_Unregistered_Nickname_Password_Box")
                this.stateHint!!.setText(getText(R.string.login_state_register))
                this.registerState!!.visibility = View.VISIBLE
                return
            }
            2 -> {
                App.instance.logEvent("Register_Login", "Pop_Registered_Password_Box")
                this.stateHint!!.setText(getText(R.string.login_state_auth))
                // 将 Password 输入框获得焦点，并弹起软键盘
                this.passwordInput!!.requestFocus()
                val imm = this.activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(this.passwordInput, InputMethodManager.SHOW_IMPLICIT)
                this.loginState!!.visibility = View.VISIBLE
                return
            }
            else -> {
                return
            }
        }
    }

    /**
     * ViewStub.inflate replaces each stub in the hierarchy, so this runs once per created view; a
     * second call would find no stubs.
     */
    private fun bindViews(view: View) {
        val emailStub = view.findViewById<ViewStub>(R.id.state_email)
        this.emailState = emailStub.inflate()
        this.emailInput = this.emailState!!.findViewById<View>(R.id.user_email) as EditText?
        val registerStub = view.findViewById<ViewStub>(R.id.state_register)
        this.registerState = registerStub.inflate()
        this.nicknameInput = this.registerState!!.findViewById<View>(R.id.user_nickname) as EditText?
        this.newPasswordInput = this.registerState!!.findViewById<View>(R.id.user_new_password) as EditText?
        val loginStub = view.findViewById<ViewStub>(R.id.state_login)
        this.loginState = loginStub.inflate()
        this.passwordInput = this.loginState!!.findViewById<View>(R.id.user_password) as EditText?
        this.loginState!!.findViewById<TextView>(R.id.forget_password_btn).setOnClickListener(this)
        // easteregg
        view.findViewById<View>(R.id.color_egg).setOnClickListener(this)
        // Each field gets its own watcher, and every edit reruns updateConfirmButton for whatever
        // step is current.
        this.emailInput!!.addTextChangedListener(InputWatcher())
        this.nicknameInput!!.addTextChangedListener(InputWatcher())
        this.newPasswordInput!!.addTextChangedListener(InputWatcher())
        this.passwordInput!!.addTextChangedListener(InputWatcher())
    }

    private inner class InputWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            updateConfirmButton()
        }
    }

    /**
     * Example: in state 1 with nickname "a" and an empty new password, the button is disabled. An
     * unknown state returns early and leaves the button as it was.
     */
    private fun updateConfirmButton() {
        val newButtonState: Boolean
        when (this.state) {
            0 -> newButtonState = !TextUtils.isEmpty(this.emailInput!!.text.toString())
            1 -> newButtonState = (!TextUtils.isEmpty(this.newPasswordInput!!.text.toString())
                    && !TextUtils.isEmpty(this.nicknameInput!!.text.toString()))
            2 -> newButtonState = !TextUtils.isEmpty(this.passwordInput!!.text.toString())
            else -> return
        }
        this.confirmButton!!.isEnabled = newButtonState
    }

    override fun onClick(view: View?) {
        // A null view gives a null id and falls to the else branch.
        when (view?.id) {
            R.id.color_egg -> {
                (this.activity as HomePageActivity).onTitleTapped()
                return
            }
            R.id.btn_login -> {
                this.onConfirmClick()
                return
            }
            R.id.btn_close -> {
                val event = when (this.state) {
                    1 -> "Click_Unregistered_Box_Close_Button"
                    2 -> "Click_Registered_Box_Close_Button"
                    else -> "Click_Account_Box_Close_Button"
                }
                App.instance.logEvent("Register_Login", event)
                // Close from state 1 or 2 goes back to the email step, while close from state 0
                // finishes the whole host activity.
                when (this.state) {
                    1, 2 -> this.setState(0)
                    else -> this.activity.finish()
                }
                return
            }
            R.id.forget_password_btn -> {
                val forgetEvent = "Click_Registered_Box_Forgot_Password"
                App.instance.logEvent("Register_Login", forgetEvent)
                this.openForgetPassword()
                return
            }
            else -> {
                return
            }
        }
    }

    private fun onConfirmClick() {
        when (this.state) {
            0 -> {
                val confirmEvent = "Click_Account_Box_Confirm_Button"
                App.instance.logEvent("Register_Login", confirmEvent)
                // The ref holds the field's Editable itself, so UsernameVerifier and
                // VerifyResultHandler read the field's text when they run, not a copy taken at
                // this click.
                val emailRef = Ref.ObjectRef<Editable>()
                emailRef.element = this.emailInput!!.text
                if (Patterns.EMAIL_ADDRESS.matcher(emailRef.element).matches()) {
                    this.showProgress()
                    // The reply goes to VerifyResultHandler, which moves to state 1 or 2. Errors
                    // go to VerifyErrorHandler.
                    Observable.create(UsernameVerifier(emailRef)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(VerifyResultHandler(this, emailRef), VerifyErrorHandler(this))
                    return
                } else {
                    Toast.makeText(this.activity, R.string.login_email_invalid, Toast.LENGTH_SHORT).show()
                    return
                }
            }
            1 -> {
                val nickname = this.nicknameInput!!.text.toString()
                val password = this.newPasswordInput!!.text.toString()
                // Example: "abc12" (5 characters) gets the hint toast, while "abc123" passes. A
                // long enough password still needs isValidCredentials to return true, or the click
                // does nothing more.
                if (password.length < 6) {
                    Toast.makeText(this.activity, R.string.password_hint, Toast.LENGTH_SHORT).show()
                } else {
                    App.instance.logEvent("Register_Login", "Click_Unregistered_Box_Confirm_Button")
                    if (LoginPresenter.isValidCredentials(this.email, password)) {
                        this.registerAccount(nickname, password)
                    }
                }
                return
            }
            2 -> {
                val loginEvent = "Click_Registered_Box_Confirm_Button"
                App.instance.logEvent("Register_Login", loginEvent)
                // No client-side length check here; the password goes straight to
                // LoginSubscription.
                this.loginWithPassword(this.passwordInput!!.text.toString())
                return
            }
            else -> {
                return
            }
        }
    }

    private fun registerAccount(nickname: String, password: String) {
        // Unlike the email step, no progress dialog is shown before this request. The success
        // action and the failure handler get this fragment to call back into, and the success
        // action also receives the same password and nickname.
        Observable.create(RegisterSubscription(this, password, nickname)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(RegisterSuccessAction(this, password, nickname), RegisterFailureHandler(this))
    }

    /**
     * Dismisses first, then calls enableBalanceUpdate only if the fragment is still attached,
     * which again requires a HomePageActivity host.
     */
    internal fun returnToHome() {
        this.dismiss()
        if (this.isAdded) {
            (this.activity as HomePageActivity).enableBalanceUpdate()
        }
    }

    private fun loginWithPassword(password: String) {
        Observable.create(LoginSubscription(this, password))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(LoginSuccessHandler(this, password), LoginFailureHandler(this))
    }

    private fun openForgetPassword() {
        startActivity(Intent(this.activity, ForgetPasswordActivity::class.java))
    }

    internal fun showToast(text: String) {
        // When detached, activity is null, so the message is dropped.
        if (this.isAdded) {
            Toast.makeText(this.activity, text, Toast.LENGTH_SHORT).show()
        }
    }

    private fun showProgress() {
        // Cancels any dialog that is still showing before a new one is created, so the field never
        // drops one that is still on screen.
        dismissProgress()
        progressDialog = FormatUtils.createProgressDialog(activity)
    }

    internal fun dismissProgress() {
        // The reference is kept after cancel, so later calls find it not showing and do nothing.
        progressDialog?.let {
            if (it.isShowing) {
                it.cancel()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    fun clearCachedViews() {
        this.cachedViews?.clear()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses BlockingDialog, built from this fragment, the host activity and the theme, in place
        // of a plain Dialog.
        return BlockingDialog(this, this.activity, this.theme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requestFeature must run before the dialog's content is set, which is why it happens
        // here, before this view is returned.
        this.dialog.window.requestFeature(Window.FEATURE_NO_TITLE)
        this.dialog.window.setBackgroundDrawable(ColorDrawable(0))
        // Outside taps cannot close the dialog; leaving goes through btn_close.
        this.dialog.setCanceledOnTouchOutside(false)
        val rootView = inflater.inflate(R.layout.dialog_frag_login, container, false)
        rootView.findViewById<View>(R.id.btn_close).setOnClickListener(this)
        this.stateHint = rootView.findViewById(R.id.login_state_hint)
        // stateHint and the panels must exist before onViewCreated calls setState(0).
        this.bindViews(rootView)
        this.confirmButton = rootView.findViewById(R.id.btn_login)
        this.confirmButton!!.setOnClickListener(this)
        return rootView
    }

    override fun onResume() {
        val window = this.dialog.window
        val pos = Point()
        val wm = window.windowManager
        wm.defaultDisplay.getSize(pos)
        // Width is 90% of the display, so 1080 px gives 972; -2 is WRAP_CONTENT height.
        window.setLayout((pos.x.toDouble() * 0.9).toInt(), -2)
        window.setGravity(Gravity.CENTER)
        super.onResume()
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every newly created view starts at the email step.
        this.setState(0)
    }

    /**
     * Static bridges to the internal members; showMessage turns a null text into "" before
     * showToast.
     */
    companion object {
        @JvmStatic fun getEmail(f: LoginDialogFragment) = f.email
        @JvmStatic fun hideProgress(f: LoginDialogFragment) = f.dismissProgress()
        @JvmStatic fun goHome(f: LoginDialogFragment) = f.returnToHome()
        @JvmStatic fun showMessage(f: LoginDialogFragment, text: String?) = f.showToast(text ?: "")
    }
}
