/*
 * Drives the account page: it shows login and membership state, lets a signed-in user change the
 * avatar, log out or log off, and lists operation entries that open URLs. State comes from two
 * places. refreshUserState reads the UserManager singleton when the view is built and whenever an
 * EventBus string event reports a login change. onResume asks MainViewModel to reload member info
 * and positions, and their LiveData results flow back into updateVipLabel and the rebuilt
 * operation list. The avatar and account actions open the one-key login flow instead when nobody
 * is logged in.
 */
package com.ixbevia.youth.camera.mvp.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.base.BindingFragment
import com.ixbevia.youth.camera.bean.ADChannelInfo
import com.ixbevia.youth.camera.bean.MemberBean
import com.ixbevia.youth.camera.binding.FragmentMeBinding
import com.ixbevia.youth.camera.core.LoginManager
import com.ixbevia.youth.camera.core.OneKeyLoginManager
import com.ixbevia.youth.camera.core.UserManager
import com.ixbevia.youth.camera.dialog.ClickDialog
import com.ixbevia.youth.camera.dialog.LogoffDialog
import com.ixbevia.youth.camera.dialog.PicSelectDialog
import com.ixbevia.youth.camera.manager.ad.AdRequestManager
import com.ixbevia.youth.camera.mvp.member.MemberActivity
import com.ixbevia.youth.camera.util.PhoneUtils
import com.ixbevia.youth.camera.util.UrlRouter
import com.ixbevia.youth.camera.extensions.ClickUtils.clickWithTrigger
import com.ixbevia.youth.camera.imagecompress.CompressCallback
import com.ixbevia.youth.camera.imagecompress.ImageCompressorBuilder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.hjq.toast.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

class MeFragment : BindingFragment<FragmentMeBinding>() {
    /**
     * Assigned in initView; every later use checks for null first, so view-model calls are skipped
     * until the view has been built.
     */
    private var viewModel: MainViewModel? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMeBinding {
        return FragmentMeBinding.inflate(inflater, container, false)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Scoped to this fragment, so it is a separate instance from any MainViewModel owned by
        // the hosting activity.
        viewModel = ViewModelProvider(this)[MainViewModel::class.java]
        ImmersionBar.with(this).titleBar(binding.meClTitle).init()
        binding.meClBuyVip.clickWithTrigger { MemberActivity.Companion.openMemberActByUserStatus() }
        binding.meClTitle.clickWithTrigger { showAccountActions() }
        // Avatar flow: the picker yields a path, the image is compressed, and the compressed file
        // is handed to the view model for upload. A null path or null result file ends the flow
        // silently.
        binding.meIvHead.clickWithTrigger {
            if (UserManager.instanceLazy().isLogin) {
                val dialog = PicSelectDialog(
                    requireActivity(),
                    { path: String? ->
                        if (path != null) {
                            ImageCompressorBuilder.with(requireContext())
                                .load(path)
                                .setCompressListener(object :
                                    CompressCallback {
                                    // Nothing is shown while compression runs.
                                    override fun onStart() {
                                    }

                                    override fun onSuccess(file: File?) {
                                        if (file != null) {
                                            viewModel?.uploadAvatar(file)
                                        }
                                    }

                                    override fun onError(e: Throwable?) {
                                        // Shows a failure toast; the upload is never attempted for
                                        // this pick.
                                        ToastUtils.show("头像上传失败，请重试")
                                    }
                                }).launch()
                        }
                    })
                dialog.show()
            } else {
                OneKeyLoginManager.openLoginAuth(false)
            }
        }
        if (viewModel != null) {
            // Observers are bound to viewLifecycleOwner, so they stop with the view and are added
            // fresh on the next initView without stacking.
            viewModel!!.memberData.observe(viewLifecycleOwner) { bean: MemberBean? -> this.onMemberUpdated(bean) }
            viewModel!!.positions.observe(viewLifecycleOwner) { positions: List<HeaderInfo>? ->
                this.onOperationsUpdated(
                    positions
                )
            }
        }
        // Paired with the unregister in onDestroyView, so each view lifetime holds exactly one
        // subscription.
        EventBus.getDefault().register(this)
        refreshUserState()

        // The feed ad is requested only while attached to an activity; the slot key may be null
        // when adChannel is null.
        activity?.let {
            AdRequestManager.with(it).setAdKey(ADChannelInfo.adChannel?.myPageFlowSlot)
                .setAdLayout(binding.meVAdvertisement).showFeedAd()
        }
    }

    private fun onMemberUpdated(bean: MemberBean?) {
        updateVipLabel(bean)
    }

    /**
     * Clears the container before adding, so repeated position loads from onResume replace the
     * rows instead of appending duplicates; rows follow list order.
     */
    private fun onOperationsUpdated(headerInfoList: List<HeaderInfo>?) {
        binding.meLlSetting.removeAllViews()
        for (headerInfo in headerInfoList!!) {
            binding.meLlSetting.addView(createOperationView(headerInfo))
        }
    }

    /**
     * Reloads on every resume, so coming back from the member page or an opened URL shows fresh
     * membership and operation data.
     */
    override fun onResume() {
        super.onResume()
        if (viewModel != null) {
            viewModel!!.loadMemberInfo()
            viewModel!!.loadPositions()
        }
    }

    /**
     * Runs on the main thread because it touches views; the three event names all trigger the same
     * refresh and any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandlerEvent(event: String?) {
        if (event == null) {
            return
        }
        if ("LOGIN_SUCCESS" == event) {
            refreshUserState()
        }
        if ("LOGIN_OUT" == event) {
            refreshUserState()
        }
        if ("USER_REFRESH" == event) {
            refreshUserState()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Chooses one of three layouts: logged-in VIP, logged-in non-VIP, or logged out. It then
     * applies the VIP label from the cached member.
     */
    private fun refreshUserState() {
        val userBean = UserManager.instanceLazy()
        if (userBean.isLogin) {
            if (userBean.isVip) {
                binding.meClBuyVip.visibility = View.GONE
                binding.meTvNotLoggedIn.visibility = View.GONE
                binding.meTvUserName.visibility = View.VISIBLE
                val mobile = userBean.phone
                // An empty or missing phone falls back to sensitivePhone instead of masking.
                if (mobile != null && mobile.isNotEmpty()) {
                    binding.meTvUserName.text = PhoneUtils.maskPhone(mobile)
                } else {
                    binding.meTvUserName.text = userBean.sensitivePhone
                }
                binding.meLlVipTime.visibility = View.VISIBLE
                val headUrl = userBean.avatarUrl
                Glide.with(this).load(headUrl)
                    .apply(
                        RequestOptions().placeholder(R.mipmap.icon_default_head)
                            .error(R.mipmap.icon_default_head)
                    ).into(binding.meIvHead)
            } else {
                // A logged-in non-VIP reuses the not-logged-in text view to show the phone and
                // keeps the buy-VIP entry visible.
                binding.meClBuyVip.visibility = View.VISIBLE
                binding.meTvNotLoggedIn.visibility = View.VISIBLE
                val mobile = userBean.phone
                if (mobile != null && mobile.isNotEmpty()) {
                    binding.meTvNotLoggedIn.text = PhoneUtils.maskPhone(mobile)
                } else {
                    binding.meTvNotLoggedIn.text = userBean.sensitivePhone
                }
                binding.meTvUserName.visibility = View.GONE
                binding.meLlVipTime.visibility = View.GONE
                val headUrl = userBean.avatarUrl
                Glide.with(this).load(headUrl)
                    .apply(
                        RequestOptions().placeholder(R.mipmap.icon_default_head)
                            .error(R.mipmap.icon_default_head)
                    ).into(binding.meIvHead)
            }
        } else {
            // Logged out: a login prompt and the default avatar replace the user data.
            binding.meClBuyVip.visibility = View.VISIBLE
            binding.meTvNotLoggedIn.visibility = View.VISIBLE
            binding.meTvNotLoggedIn.setText(R.string.click_login)
            binding.meTvUserName.visibility = View.GONE
            binding.meLlVipTime.visibility = View.GONE
            Glide.with(this)
                .load(R.mipmap.icon_default_head)
                .into(binding.meIvHead)
        }
        // Reached from all three branches; a null member leaves the label as it was.
        updateVipLabel(userBean.member)
    }

    /**
     * Level 2 shows the expiration prefix plus expireTime, e.g. the prefix followed by the raw
     * expireTime string, and marks the view selected. Level 3 shows the permanent text. Any other
     * level leaves the label unchanged.
     */
    private fun updateVipLabel(memberBean: MemberBean?) {
        if (memberBean == null) {
            return
        }
        when (memberBean.level) {
            2 -> {
                binding.meTvVipExpiration.setSelected(true)
                binding.meTvVipExpiration.text =
                    getString(R.string.me_vip_expiration) + memberBean.expireTime
            }

            3 -> {
                binding.meTvVipExpiration.setText(R.string.me_vip_forever)
            }
        }
    }

    /**
     * Logged-in users get a dialog whose clicked button id picks the action; others are sent to
     * one-key login.
     */
    private fun showAccountActions() {
        if (UserManager.instanceLazy().isLogin) {
            val dialog = ClickDialog(requireContext(),
                { view: View ->
                    when (view.getId()) {
                        R.id.btn_logout -> {
                            // Only a toast follows here; the page itself updates when the logout
                            // event arrives in onHandlerEvent.
                            LoginManager.logout()
                            ToastUtils.show("用户已退出登录")
                        }

                        R.id.btn_logoff -> {
                            // Log-off needs a second confirmation; only the confirm button reaches
                            // viewModel.logOff.
                            val dialog = LogoffDialog(
                                requireContext(),
                                { dlg: View ->
                                    if (dlg.getId() == R.id.btn_confirm) {
                                        if (viewModel != null) {
                                            viewModel!!.logOff()
                                        }
                                    }
                                })
                            dialog.show()
                        }
                    }
                })
            dialog.show()
        } else {
            OneKeyLoginManager.openLoginAuth(false)
        }
    }

    /**
     * Inflated without a parent and added by onOperationsUpdated. title is loaded as the icon
     * image, subtitle becomes the label, and the click routes desc.
     */
    private fun createOperationView(headerInfo: HeaderInfo): View {
        val itemView = layoutInflater.inflate(R.layout.item_me_operation, null)
        val operIcon = itemView.findViewById<ImageView>(R.id.iv_oper_icon)
        Glide.with(this).load(headerInfo.title).into(operIcon)
        val textView = itemView.findViewById<TextView>(R.id.tv_oper_name)
        textView.text = headerInfo.subtitle
        itemView.setOnClickListener { view -> onOperationClick(headerInfo, view) }
        return itemView
    }

    /**
     * A null desc makes the row do nothing on click.
     */
    private fun onOperationClick(headerInfo: HeaderInfo, view: View?) {
        val url = headerInfo.desc
        if (url != null) {
            UrlRouter.openUrl(url)
        }
    }

    companion object

}
