/*
 * Maps layout ids and view tags to binding objects, so that a view from one of 97 layouts can be
 * wrapped in the matching ViewDataBinding subclass. getLayoutId turns a tag string into an
 * R.layout value. getDataBinder turns that value into a dense internal number between 1 and 97,
 * checks the view's tag and constructs the binding for it. convertBrIdToString turns a numeric
 * property id into its name, and collectDependencies lists the other mappers that cover layouts
 * this one does not know. Four tables must agree entry for entry: the LAYOUT_ constants,
 * INTERNAL_LAYOUT_ID_LOOKUP, the switch cases and InnerLayoutIdLookup.
 */
package com.syvotia.mmtp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.databinding.ActivityAccuseBindingImpl;
import com.syvotia.mmtp.databinding.ActivityAgreementBindingImpl;
import com.syvotia.mmtp.databinding.ActivityAnnexRenameBindingImpl;
import com.syvotia.mmtp.databinding.ActivityAreaSelectBindingImpl;
import com.syvotia.mmtp.databinding.ActivityAuthBindingImpl;
import com.syvotia.mmtp.databinding.ActivityAuthFailBindingImpl;
import com.syvotia.mmtp.databinding.ActivityAuthSuccessBindingImpl;
import com.syvotia.mmtp.databinding.ActivityChatBindingImpl;
import com.syvotia.mmtp.databinding.ActivityCustomWebBindingImpl;
import com.syvotia.mmtp.databinding.ActivityFeedbackBindingImpl;
import com.syvotia.mmtp.databinding.ActivityGovManageBindingImpl;
import com.syvotia.mmtp.databinding.ActivityHelpFeedbackBindingImpl;
import com.syvotia.mmtp.databinding.ActivityInteractNoticeBindingImpl;
import com.syvotia.mmtp.databinding.ActivityIpSettingBindingImpl;
import com.syvotia.mmtp.databinding.ActivityIssueDetailBindingImpl;
import com.syvotia.mmtp.databinding.ActivityLogOffBindingImpl;
import com.syvotia.mmtp.databinding.ActivityLoginBindingImpl;
import com.syvotia.mmtp.databinding.ActivityLoginSmsBindingImpl;
import com.syvotia.mmtp.databinding.ActivityMainBindingImpl;
import com.syvotia.mmtp.databinding.ActivityManageAnnexBindingImpl;
import com.syvotia.mmtp.databinding.ActivityManagerAuthBindingImpl;
import com.syvotia.mmtp.databinding.ActivityMatchNoticeBindingImpl;
import com.syvotia.mmtp.databinding.ActivityModifyPhoneBindingImpl;
import com.syvotia.mmtp.databinding.ActivityMomentDetailBindingImpl;
import com.syvotia.mmtp.databinding.ActivityMyDynamicBindingImpl;
import com.syvotia.mmtp.databinding.ActivityNoticeBindingImpl;
import com.syvotia.mmtp.databinding.ActivityOnePassLoginBindingImpl;
import com.syvotia.mmtp.databinding.ActivityPdfReadBindingImpl;
import com.syvotia.mmtp.databinding.ActivityPostRelateBindingImpl;
import com.syvotia.mmtp.databinding.ActivityPostStoryBindingImpl;
import com.syvotia.mmtp.databinding.ActivityProjetBindingImpl;
import com.syvotia.mmtp.databinding.ActivityProxyBindingImpl;
import com.syvotia.mmtp.databinding.ActivitySearchChatRecordBindingImpl;
import com.syvotia.mmtp.databinding.ActivitySettingBindingImpl;
import com.syvotia.mmtp.databinding.ActivitySplashBindingImpl;
import com.syvotia.mmtp.databinding.ActivityUseGuideBindingImpl;
import com.syvotia.mmtp.databinding.ActivityUserInfoBindingImpl;
import com.syvotia.mmtp.databinding.AreaItemBindingImpl;
import com.syvotia.mmtp.databinding.AuthStartBindingImpl;
import com.syvotia.mmtp.databinding.AuthUserInfoBindingImpl;
import com.syvotia.mmtp.databinding.BusinessExhibitItemBindingImpl;
import com.syvotia.mmtp.databinding.BusinessFunnelItemBindingImpl;
import com.syvotia.mmtp.databinding.BusinessFunnelSubItemBindingImpl;
import com.syvotia.mmtp.databinding.BusinessInvestItemBindingImpl;
import com.syvotia.mmtp.databinding.BusinessNoticeItemBindingImpl;
import com.syvotia.mmtp.databinding.ChatInputPanelBindingImpl;
import com.syvotia.mmtp.databinding.CorporateItemBindingImpl;
import com.syvotia.mmtp.databinding.FindImagesItemBindingImpl;
import com.syvotia.mmtp.databinding.FindItemBindingImpl;
import com.syvotia.mmtp.databinding.FragmentBaseFinanceBindingImpl;
import com.syvotia.mmtp.databinding.FragmentFindBindingImpl;
import com.syvotia.mmtp.databinding.FragmentHomeBindingImpl;
import com.syvotia.mmtp.databinding.FragmentManagerBindingImpl;
import com.syvotia.mmtp.databinding.FragmentManagerDownBindingImpl;
import com.syvotia.mmtp.databinding.FragmentManagerUpBindingImpl;
import com.syvotia.mmtp.databinding.FragmentMineBindingImpl;
import com.syvotia.mmtp.databinding.FragmentMineDownPartBindingImpl;
import com.syvotia.mmtp.databinding.FragmentMineUpPartBindingImpl;
import com.syvotia.mmtp.databinding.FragmentPostRelateBindingImpl;
import com.syvotia.mmtp.databinding.FragmentProxyBindingImpl;
import com.syvotia.mmtp.databinding.FragmentServerBindingImpl;
import com.syvotia.mmtp.databinding.FundItemBindingImpl;
import com.syvotia.mmtp.databinding.GuidePagerItemBindingImpl;
import com.syvotia.mmtp.databinding.HandledProxyItemBindingImpl;
import com.syvotia.mmtp.databinding.HelpFeedbackItemBindingImpl;
import com.syvotia.mmtp.databinding.HomeBusinessExhibitBindingImpl;
import com.syvotia.mmtp.databinding.HomeBusinessFunnelBindingImpl;
import com.syvotia.mmtp.databinding.HomeBusinessInvestBindingImpl;
import com.syvotia.mmtp.databinding.HomeFinanceBindingImpl;
import com.syvotia.mmtp.databinding.HomeRecentNewsBindingImpl;
import com.syvotia.mmtp.databinding.HomeTopBindingImpl;
import com.syvotia.mmtp.databinding.InteractCommentItemBindingImpl;
import com.syvotia.mmtp.databinding.InteractLikeReplyItemBindingImpl;
import com.syvotia.mmtp.databinding.InteractNoticeItemBindingImpl;
import com.syvotia.mmtp.databinding.ManageAnnexItemBindingImpl;
import com.syvotia.mmtp.databinding.MatchNoticeItemBindingImpl;
import com.syvotia.mmtp.databinding.MatchNoticeMsgItemBindingImpl;
import com.syvotia.mmtp.databinding.MomentDetailHeaderBindingImpl;
import com.syvotia.mmtp.databinding.MomentDetailItemBindingImpl;
import com.syvotia.mmtp.databinding.NoticeMsgItemBindingImpl;
import com.syvotia.mmtp.databinding.PolicyItemBindingImpl;
import com.syvotia.mmtp.databinding.ProjectItemBindingImpl;
import com.syvotia.mmtp.databinding.ReceiveProjectCardItemBindingImpl;
import com.syvotia.mmtp.databinding.ReceiveTextItemBindingImpl;
import com.syvotia.mmtp.databinding.RecommendItemBindingImpl;
import com.syvotia.mmtp.databinding.RelateBusinessItemBindingImpl;
import com.syvotia.mmtp.databinding.SearchChatRecordItemBindingImpl;
import com.syvotia.mmtp.databinding.SelectedAreaItemBindingImpl;
import com.syvotia.mmtp.databinding.SendProjectCardItemBindingImpl;
import com.syvotia.mmtp.databinding.SendTextItemBindingImpl;
import com.syvotia.mmtp.databinding.ServerItemBindingImpl;
import com.syvotia.mmtp.databinding.ServerNoticeBindingImpl;
import com.syvotia.mmtp.databinding.SubCommentItemBindingImpl;
import com.syvotia.mmtp.databinding.SystemNoticeItemBindingImpl;
import com.syvotia.mmtp.databinding.TitleBarBindingImpl;
import com.syvotia.mmtp.databinding.TitleBarWithAccuseBindingImpl;
import com.syvotia.mmtp.databinding.UnhandledProxyItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the androidx DataBinderMapper contract. Its methods keep no per-instance state: every
 * lookup reads static tables that are filled once by static initializers. Java runs each static
 * initializer once, under the class-initialization lock, before the first use of that class.
 * Inside this class the tables are only read after those blocks finish, so an instance can be
 * created freely and called from any thread that reaches it. Adding a layout means adding a
 * constant, a put in each lookup, and a switch case.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal numbers are dense, start at 1 and follow the layout names in alphabetical order. Zero
   * is never used, because SparseIntArray.get returns 0 for a missing key and getDataBinder reads
   * 0 as "layout not handled here". A new constant must therefore be positive and must not clash
   * with an existing one, or two layouts would share a switch case.
   */
  private static final int LAYOUT_ACTIVITYACCUSE = 1;

  private static final int LAYOUT_ACTIVITYAGREEMENT = 2;

  private static final int LAYOUT_ACTIVITYANNEXRENAME = 3;

  private static final int LAYOUT_ACTIVITYAREASELECT = 4;

  private static final int LAYOUT_ACTIVITYAUTH = 5;

  private static final int LAYOUT_ACTIVITYAUTHFAIL = 6;

  private static final int LAYOUT_ACTIVITYAUTHSUCCESS = 7;

  private static final int LAYOUT_ACTIVITYCHAT = 8;

  private static final int LAYOUT_ACTIVITYCUSTOMWEB = 9;

  private static final int LAYOUT_ACTIVITYFEEDBACK = 10;

  private static final int LAYOUT_ACTIVITYGOVMANAGE = 11;

  private static final int LAYOUT_ACTIVITYHELPFEEDBACK = 12;

  private static final int LAYOUT_ACTIVITYINTERACTNOTICE = 13;

  private static final int LAYOUT_ACTIVITYIPSETTING = 14;

  private static final int LAYOUT_ACTIVITYISSUEDETAIL = 15;

  private static final int LAYOUT_ACTIVITYLOGOFF = 16;

  private static final int LAYOUT_ACTIVITYLOGIN = 17;

  private static final int LAYOUT_ACTIVITYLOGINSMS = 18;

  private static final int LAYOUT_ACTIVITYMAIN = 19;

  private static final int LAYOUT_ACTIVITYMANAGEANNEX = 20;

  private static final int LAYOUT_ACTIVITYMANAGERAUTH = 21;

  private static final int LAYOUT_ACTIVITYMATCHNOTICE = 22;

  private static final int LAYOUT_ACTIVITYMODIFYPHONE = 23;

  private static final int LAYOUT_ACTIVITYMOMENTDETAIL = 24;

  private static final int LAYOUT_ACTIVITYMYDYNAMIC = 25;

  private static final int LAYOUT_ACTIVITYNOTICE = 26;

  private static final int LAYOUT_ACTIVITYONEPASSLOGIN = 27;

  private static final int LAYOUT_ACTIVITYPDFREAD = 28;

  private static final int LAYOUT_ACTIVITYPOSTRELATE = 29;

  private static final int LAYOUT_ACTIVITYPOSTSTORY = 30;

  /**
   * Keeps the spelling "PROJET" from the layout activity_projet. The tag string
   * "layout/activity_projet_0" and the class ActivityProjetBindingImpl use the same spelling, so
   * renaming only one of them would break the match in getDataBinder.
   */
  private static final int LAYOUT_ACTIVITYPROJET = 31;

  private static final int LAYOUT_ACTIVITYPROXY = 32;

  private static final int LAYOUT_ACTIVITYSEARCHCHATRECORD = 33;

  private static final int LAYOUT_ACTIVITYSETTING = 34;

  private static final int LAYOUT_ACTIVITYSPLASH = 35;

  private static final int LAYOUT_ACTIVITYUSEGUIDE = 36;

  private static final int LAYOUT_ACTIVITYUSERINFO = 37;

  /**
   * Numbers from 38 onward belong to layouts whose names do not start with activity_. The
   * numbering just carries on from 37 without a gap.
   */
  private static final int LAYOUT_AREAITEM = 38;

  private static final int LAYOUT_AUTHSTART = 39;

  private static final int LAYOUT_AUTHUSERINFO = 40;

  private static final int LAYOUT_BUSINESSEXHIBITITEM = 41;

  private static final int LAYOUT_BUSINESSFUNNELITEM = 42;

  private static final int LAYOUT_BUSINESSFUNNELSUBITEM = 43;

  private static final int LAYOUT_BUSINESSINVESTITEM = 44;

  private static final int LAYOUT_BUSINESSNOTICEITEM = 45;

  private static final int LAYOUT_CHATINPUTPANEL = 46;

  private static final int LAYOUT_CORPORATEITEM = 47;

  private static final int LAYOUT_FINDIMAGESITEM = 48;

  private static final int LAYOUT_FINDITEM = 49;

  private static final int LAYOUT_FRAGMENTBASEFINANCE = 50;

  private static final int LAYOUT_FRAGMENTFIND = 51;

  private static final int LAYOUT_FRAGMENTHOME = 52;

  private static final int LAYOUT_FRAGMENTMANAGER = 53;

  private static final int LAYOUT_FRAGMENTMANAGERDOWN = 54;

  private static final int LAYOUT_FRAGMENTMANAGERUP = 55;

  private static final int LAYOUT_FRAGMENTMINE = 56;

  private static final int LAYOUT_FRAGMENTMINEDOWNPART = 57;

  private static final int LAYOUT_FRAGMENTMINEUPPART = 58;

  private static final int LAYOUT_FRAGMENTPOSTRELATE = 59;

  private static final int LAYOUT_FRAGMENTPROXY = 60;

  private static final int LAYOUT_FRAGMENTSERVER = 61;

  private static final int LAYOUT_FUNDITEM = 62;

  private static final int LAYOUT_GUIDEPAGERITEM = 63;

  private static final int LAYOUT_HANDLEDPROXYITEM = 64;

  private static final int LAYOUT_HELPFEEDBACKITEM = 65;

  private static final int LAYOUT_HOMEBUSINESSEXHIBIT = 66;

  private static final int LAYOUT_HOMEBUSINESSFUNNEL = 67;

  private static final int LAYOUT_HOMEBUSINESSINVEST = 68;

  private static final int LAYOUT_HOMEFINANCE = 69;

  private static final int LAYOUT_HOMERECENTNEWS = 70;

  private static final int LAYOUT_HOMETOP = 71;

  private static final int LAYOUT_INTERACTCOMMENTITEM = 72;

  private static final int LAYOUT_INTERACTLIKEREPLYITEM = 73;

  private static final int LAYOUT_INTERACTNOTICEITEM = 74;

  private static final int LAYOUT_MANAGEANNEXITEM = 75;

  private static final int LAYOUT_MATCHNOTICEITEM = 76;

  private static final int LAYOUT_MATCHNOTICEMSGITEM = 77;

  private static final int LAYOUT_MOMENTDETAILHEADER = 78;

  private static final int LAYOUT_MOMENTDETAILITEM = 79;

  private static final int LAYOUT_NOTICEMSGITEM = 80;

  private static final int LAYOUT_POLICYITEM = 81;

  private static final int LAYOUT_PROJECTITEM = 82;

  private static final int LAYOUT_RECEIVEPROJECTCARDITEM = 83;

  private static final int LAYOUT_RECEIVETEXTITEM = 84;

  private static final int LAYOUT_RECOMMENDITEM = 85;

  private static final int LAYOUT_RELATEBUSINESSITEM = 86;

  private static final int LAYOUT_SEARCHCHATRECORDITEM = 87;

  private static final int LAYOUT_SELECTEDAREAITEM = 88;

  private static final int LAYOUT_SENDPROJECTCARDITEM = 89;

  private static final int LAYOUT_SENDTEXTITEM = 90;

  private static final int LAYOUT_SERVERITEM = 91;

  private static final int LAYOUT_SERVERNOTICE = 92;

  private static final int LAYOUT_SUBCOMMENTITEM = 93;

  private static final int LAYOUT_SYSTEMNOTICEITEM = 94;

  private static final int LAYOUT_TITLEBAR = 95;

  private static final int LAYOUT_TITLEBARWITHACCUSE = 96;

  /**
   * The highest internal number, 97. It matches the count of LAYOUT_ constants and the initial
   * capacities given to INTERNAL_LAYOUT_ID_LOOKUP and InnerLayoutIdLookup.sKeys.
   */
  private static final int LAYOUT_UNHANDLEDPROXYITEM = 97;

  /**
   * Translates each R.layout value into the small internal number that the switch in getDataBinder
   * branches on. SparseIntArray keeps primitive int keys and values, so no Integer objects are
   * boxed. The constructor argument of 97 is only an initial capacity: the array would still grow
   * if more entries were put.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(97);

  static {
    // Each put pairs an R.layout value, the key, with its LAYOUT_ constant, the value. For
    // example, the put for activity_accuse makes get(R.layout.activity_accuse) return 1. An
    // R.layout value that never appears here reads back as 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_accuse, LAYOUT_ACTIVITYACCUSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_agreement, LAYOUT_ACTIVITYAGREEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_annex_rename, LAYOUT_ACTIVITYANNEXRENAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_area_select, LAYOUT_ACTIVITYAREASELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_auth, LAYOUT_ACTIVITYAUTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_auth_fail, LAYOUT_ACTIVITYAUTHFAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_auth_success, LAYOUT_ACTIVITYAUTHSUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_chat, LAYOUT_ACTIVITYCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_custom_web, LAYOUT_ACTIVITYCUSTOMWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feedback, LAYOUT_ACTIVITYFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_gov_manage, LAYOUT_ACTIVITYGOVMANAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_help_feedback, LAYOUT_ACTIVITYHELPFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_interact_notice, LAYOUT_ACTIVITYINTERACTNOTICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ip_setting, LAYOUT_ACTIVITYIPSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_issue_detail, LAYOUT_ACTIVITYISSUEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_log_off, LAYOUT_ACTIVITYLOGOFF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_sms, LAYOUT_ACTIVITYLOGINSMS);
    // Maps activity_main to 19. getDataBinder then builds ActivityMainBindingImpl only when the
    // view's tag is "layout/activity_main_0".
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_manage_annex, LAYOUT_ACTIVITYMANAGEANNEX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_manager_auth, LAYOUT_ACTIVITYMANAGERAUTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_match_notice, LAYOUT_ACTIVITYMATCHNOTICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_modify_phone, LAYOUT_ACTIVITYMODIFYPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_moment_detail, LAYOUT_ACTIVITYMOMENTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_dynamic, LAYOUT_ACTIVITYMYDYNAMIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_notice, LAYOUT_ACTIVITYNOTICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_one_pass_login, LAYOUT_ACTIVITYONEPASSLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pdf_read, LAYOUT_ACTIVITYPDFREAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_post_relate, LAYOUT_ACTIVITYPOSTRELATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_post_story, LAYOUT_ACTIVITYPOSTSTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_projet, LAYOUT_ACTIVITYPROJET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_proxy, LAYOUT_ACTIVITYPROXY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search_chat_record, LAYOUT_ACTIVITYSEARCHCHATRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_use_guide, LAYOUT_ACTIVITYUSEGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_info, LAYOUT_ACTIVITYUSERINFO);
    // Layouts from area_item onward follow the same pattern as the activity_ entries. Their
    // internal numbers run from 38 to 97 in alphabetical order of layout name.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.area_item, LAYOUT_AREAITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.auth_start, LAYOUT_AUTHSTART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.auth_user_info, LAYOUT_AUTHUSERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.business_exhibit_item, LAYOUT_BUSINESSEXHIBITITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.business_funnel_item, LAYOUT_BUSINESSFUNNELITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.business_funnel_sub_item, LAYOUT_BUSINESSFUNNELSUBITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.business_invest_item, LAYOUT_BUSINESSINVESTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.business_notice_item, LAYOUT_BUSINESSNOTICEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_input_panel, LAYOUT_CHATINPUTPANEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.corporate_item, LAYOUT_CORPORATEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.find_images_item, LAYOUT_FINDIMAGESITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.find_item, LAYOUT_FINDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_base_finance, LAYOUT_FRAGMENTBASEFINANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_find, LAYOUT_FRAGMENTFIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_manager, LAYOUT_FRAGMENTMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_manager_down, LAYOUT_FRAGMENTMANAGERDOWN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_manager_up, LAYOUT_FRAGMENTMANAGERUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mine, LAYOUT_FRAGMENTMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mine_down_part, LAYOUT_FRAGMENTMINEDOWNPART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mine_up_part, LAYOUT_FRAGMENTMINEUPPART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_post_relate, LAYOUT_FRAGMENTPOSTRELATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_proxy, LAYOUT_FRAGMENTPROXY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_server, LAYOUT_FRAGMENTSERVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fund_item, LAYOUT_FUNDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guide_pager_item, LAYOUT_GUIDEPAGERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.handled_proxy_item, LAYOUT_HANDLEDPROXYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.help_feedback_item, LAYOUT_HELPFEEDBACKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_business_exhibit, LAYOUT_HOMEBUSINESSEXHIBIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_business_funnel, LAYOUT_HOMEBUSINESSFUNNEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_business_invest, LAYOUT_HOMEBUSINESSINVEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_finance, LAYOUT_HOMEFINANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_recent_news, LAYOUT_HOMERECENTNEWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_top, LAYOUT_HOMETOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.interact_comment_item, LAYOUT_INTERACTCOMMENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.interact_like_reply_item, LAYOUT_INTERACTLIKEREPLYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.interact_notice_item, LAYOUT_INTERACTNOTICEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.manage_annex_item, LAYOUT_MANAGEANNEXITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.match_notice_item, LAYOUT_MATCHNOTICEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.match_notice_msg_item, LAYOUT_MATCHNOTICEMSGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.moment_detail_header, LAYOUT_MOMENTDETAILHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.moment_detail_item, LAYOUT_MOMENTDETAILITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.notice_msg_item, LAYOUT_NOTICEMSGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.policy_item, LAYOUT_POLICYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.project_item, LAYOUT_PROJECTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.receive_project_card_item, LAYOUT_RECEIVEPROJECTCARDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.receive_text_item, LAYOUT_RECEIVETEXTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recommend_item, LAYOUT_RECOMMENDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.relate_business_item, LAYOUT_RELATEBUSINESSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_chat_record_item, LAYOUT_SEARCHCHATRECORDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.selected_area_item, LAYOUT_SELECTEDAREAITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.send_project_card_item, LAYOUT_SENDPROJECTCARDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.send_text_item, LAYOUT_SENDTEXTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.server_item, LAYOUT_SERVERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.server_notice, LAYOUT_SERVERNOTICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sub_comment_item, LAYOUT_SUBCOMMENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.system_notice_item, LAYOUT_SYSTEMNOTICEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.title_bar, LAYOUT_TITLEBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.title_bar_with_accuse, LAYOUT_TITLEBARWITHACCUSE);
    // The last of the 97 puts. Any layout id not listed above falls through getDataBinder to its
    // final return null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.unhandled_proxy_item, LAYOUT_UNHANDLEDPROXYITEM);
  }

  /**
   * Builds the binding for a single root view. The layout id is first turned into an internal
   * number; an unknown id returns null at once, without touching the view. For a known id the view
   * must carry a tag, and the tag must equal exactly the string listed for that layout. A null tag
   * throws RuntimeException, and any other tag throws IllegalArgumentException whose message names
   * the layout and the tag received. Only an exact match constructs the binding, passing the
   * component and the view straight to the binding's constructor.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Reads 0 when layoutId has no entry. For example, an id that belongs to one of the mappers
    // from collectDependencies reads 0 here, because this table only lists the 97 layouts of this
    // class.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Zero means "not one of ours", so the method skips every check and returns null. It neither
    // reads the view's tag nor throws for a layout it does not handle.
    if(localizedLayoutId > 0) {
      // Reads the tag only after the layout is known to be handled. The tag is the sole check that
      // the view really came from the layout the caller named.
      final Object tag = view.getTag();
      // A handled layout with an untagged view is a hard failure, not a null result. A null return
      // would look the same as "unknown layout" and hide the mismatch.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with one fixed string and either returns a new binding or
      // throws. No case falls through and none returns null. Every internal number from 1 to 97
      // has a case here.
      switch(localizedLayoutId) {
        // Worked trace: getDataBinder(c, v, R.layout.activity_accuse) looks up 1 and enters this
        // case. With tag "layout/activity_accuse_0" it returns new ActivityAccuseBindingImpl(c,
        // v). With tag "layout/activity_auth_0" it throws "The tag for activity_accuse is invalid.
        // Received: layout/activity_auth_0".
        case  LAYOUT_ACTIVITYACCUSE: {
          // The constant comes first in equals, so the call is safe even for a null tag. The null
          // case has already been rejected above. The comparison is exact and case-sensitive.
          if ("layout/activity_accuse_0".equals(tag)) {
            return new ActivityAccuseBindingImpl(component, view);
          }
          // Reached only when the tag is present but differs. The message embeds the tag through
          // string concatenation, which calls its toString().
          throw new IllegalArgumentException("The tag for activity_accuse is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAGREEMENT: {
          if ("layout/activity_agreement_0".equals(tag)) {
            return new ActivityAgreementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_agreement is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYANNEXRENAME: {
          if ("layout/activity_annex_rename_0".equals(tag)) {
            return new ActivityAnnexRenameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_annex_rename is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAREASELECT: {
          if ("layout/activity_area_select_0".equals(tag)) {
            return new ActivityAreaSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_area_select is invalid. Received: " + tag);
        }
        // The tag must equal "layout/activity_auth_0" exactly. Tags that only begin with that
        // text, such as "layout/activity_auth_fail_0", do not match and throw here.
        // activity_auth_fail has its own case at number 6.
        case  LAYOUT_ACTIVITYAUTH: {
          if ("layout/activity_auth_0".equals(tag)) {
            return new ActivityAuthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_auth is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAUTHFAIL: {
          if ("layout/activity_auth_fail_0".equals(tag)) {
            return new ActivityAuthFailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_auth_fail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAUTHSUCCESS: {
          if ("layout/activity_auth_success_0".equals(tag)) {
            return new ActivityAuthSuccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_auth_success is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHAT: {
          if ("layout/activity_chat_0".equals(tag)) {
            return new ActivityChatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_chat is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCUSTOMWEB: {
          if ("layout/activity_custom_web_0".equals(tag)) {
            return new ActivityCustomWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_custom_web is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFEEDBACK: {
          if ("layout/activity_feedback_0".equals(tag)) {
            return new ActivityFeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGOVMANAGE: {
          if ("layout/activity_gov_manage_0".equals(tag)) {
            return new ActivityGovManageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_gov_manage is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHELPFEEDBACK: {
          if ("layout/activity_help_feedback_0".equals(tag)) {
            return new ActivityHelpFeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_help_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINTERACTNOTICE: {
          if ("layout/activity_interact_notice_0".equals(tag)) {
            return new ActivityInteractNoticeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_interact_notice is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYIPSETTING: {
          if ("layout/activity_ip_setting_0".equals(tag)) {
            return new ActivityIpSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ip_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYISSUEDETAIL: {
          if ("layout/activity_issue_detail_0".equals(tag)) {
            return new ActivityIssueDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_issue_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGOFF: {
          if ("layout/activity_log_off_0".equals(tag)) {
            return new ActivityLogOffBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_log_off is invalid. Received: " + tag);
        }
        // activity_login and activity_login_sms have separate cases, numbers 17 and 18. A view
        // tagged "layout/activity_login_sms_0" passed with R.layout.activity_login lands here and
        // throws, because the comparison is not a prefix match.
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINSMS: {
          if ("layout/activity_login_sms_0".equals(tag)) {
            return new ActivityLoginSmsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_sms is invalid. Received: " + tag);
        }
        // Example: a view tagged "layout/activity_main_0" passed with R.layout.activity_main
        // (internal 19) returns ActivityMainBindingImpl. The same view passed with
        // R.layout.activity_splash (internal 35) throws in the activity_splash case instead.
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMANAGEANNEX: {
          if ("layout/activity_manage_annex_0".equals(tag)) {
            return new ActivityManageAnnexBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_manage_annex is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMANAGERAUTH: {
          if ("layout/activity_manager_auth_0".equals(tag)) {
            return new ActivityManagerAuthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_manager_auth is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMATCHNOTICE: {
          if ("layout/activity_match_notice_0".equals(tag)) {
            return new ActivityMatchNoticeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_match_notice is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMODIFYPHONE: {
          if ("layout/activity_modify_phone_0".equals(tag)) {
            return new ActivityModifyPhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_modify_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMOMENTDETAIL: {
          if ("layout/activity_moment_detail_0".equals(tag)) {
            return new ActivityMomentDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_moment_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYDYNAMIC: {
          if ("layout/activity_my_dynamic_0".equals(tag)) {
            return new ActivityMyDynamicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_dynamic is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNOTICE: {
          if ("layout/activity_notice_0".equals(tag)) {
            return new ActivityNoticeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_notice is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYONEPASSLOGIN: {
          if ("layout/activity_one_pass_login_0".equals(tag)) {
            return new ActivityOnePassLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_one_pass_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPDFREAD: {
          if ("layout/activity_pdf_read_0".equals(tag)) {
            return new ActivityPdfReadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pdf_read is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPOSTRELATE: {
          if ("layout/activity_post_relate_0".equals(tag)) {
            return new ActivityPostRelateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_post_relate is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPOSTSTORY: {
          if ("layout/activity_post_story_0".equals(tag)) {
            return new ActivityPostStoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_post_story is invalid. Received: " + tag);
        }
        // Spelling follows the layout name activity_projet. The layout, the tag string and
        // ActivityProjetBindingImpl must all be renamed together.
        case  LAYOUT_ACTIVITYPROJET: {
          if ("layout/activity_projet_0".equals(tag)) {
            return new ActivityProjetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_projet is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPROXY: {
          if ("layout/activity_proxy_0".equals(tag)) {
            return new ActivityProxyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_proxy is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCHCHATRECORD: {
          if ("layout/activity_search_chat_record_0".equals(tag)) {
            return new ActivitySearchChatRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search_chat_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTING: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new ActivitySettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSEGUIDE: {
          if ("layout/activity_use_guide_0".equals(tag)) {
            return new ActivityUseGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_use_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERINFO: {
          if ("layout/activity_user_info_0".equals(tag)) {
            return new ActivityUserInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_info is invalid. Received: " + tag);
        }
        // The first case for a layout without the activity_ prefix. It works the same way: an
        // exact tag match or an IllegalArgumentException.
        case  LAYOUT_AREAITEM: {
          if ("layout/area_item_0".equals(tag)) {
            return new AreaItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for area_item is invalid. Received: " + tag);
        }
        case  LAYOUT_AUTHSTART: {
          if ("layout/auth_start_0".equals(tag)) {
            return new AuthStartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for auth_start is invalid. Received: " + tag);
        }
        case  LAYOUT_AUTHUSERINFO: {
          if ("layout/auth_user_info_0".equals(tag)) {
            return new AuthUserInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for auth_user_info is invalid. Received: " + tag);
        }
        case  LAYOUT_BUSINESSEXHIBITITEM: {
          if ("layout/business_exhibit_item_0".equals(tag)) {
            return new BusinessExhibitItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for business_exhibit_item is invalid. Received: " + tag);
        }
        case  LAYOUT_BUSINESSFUNNELITEM: {
          if ("layout/business_funnel_item_0".equals(tag)) {
            return new BusinessFunnelItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for business_funnel_item is invalid. Received: " + tag);
        }
        case  LAYOUT_BUSINESSFUNNELSUBITEM: {
          if ("layout/business_funnel_sub_item_0".equals(tag)) {
            return new BusinessFunnelSubItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for business_funnel_sub_item is invalid. Received: " + tag);
        }
        case  LAYOUT_BUSINESSINVESTITEM: {
          if ("layout/business_invest_item_0".equals(tag)) {
            return new BusinessInvestItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for business_invest_item is invalid. Received: " + tag);
        }
        case  LAYOUT_BUSINESSNOTICEITEM: {
          if ("layout/business_notice_item_0".equals(tag)) {
            return new BusinessNoticeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for business_notice_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATINPUTPANEL: {
          if ("layout/chat_input_panel_0".equals(tag)) {
            return new ChatInputPanelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_input_panel is invalid. Received: " + tag);
        }
        case  LAYOUT_CORPORATEITEM: {
          if ("layout/corporate_item_0".equals(tag)) {
            return new CorporateItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for corporate_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FINDIMAGESITEM: {
          if ("layout/find_images_item_0".equals(tag)) {
            return new FindImagesItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for find_images_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FINDITEM: {
          if ("layout/find_item_0".equals(tag)) {
            return new FindItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for find_item is invalid. Received: " + tag);
        }
        // Fragment layouts are handled the same way as activities. The view passed in must be the
        // tagged root of fragment_base_finance.
        case  LAYOUT_FRAGMENTBASEFINANCE: {
          if ("layout/fragment_base_finance_0".equals(tag)) {
            return new FragmentBaseFinanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_base_finance is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFIND: {
          if ("layout/fragment_find_0".equals(tag)) {
            return new FragmentFindBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_find is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        // fragment_manager, fragment_manager_down and fragment_manager_up each need their own tag.
        // A view from one cannot be bound as another, even though the names share a prefix.
        case  LAYOUT_FRAGMENTMANAGER: {
          if ("layout/fragment_manager_0".equals(tag)) {
            return new FragmentManagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_manager is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMANAGERDOWN: {
          if ("layout/fragment_manager_down_0".equals(tag)) {
            return new FragmentManagerDownBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_manager_down is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMANAGERUP: {
          if ("layout/fragment_manager_up_0".equals(tag)) {
            return new FragmentManagerUpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_manager_up is invalid. Received: " + tag);
        }
        // fragment_mine, fragment_mine_down_part and fragment_mine_up_part are three separate
        // entries, numbered 56, 57 and 58. Each checks only its own tag string.
        case  LAYOUT_FRAGMENTMINE: {
          if ("layout/fragment_mine_0".equals(tag)) {
            return new FragmentMineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINEDOWNPART: {
          if ("layout/fragment_mine_down_part_0".equals(tag)) {
            return new FragmentMineDownPartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine_down_part is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINEUPPART: {
          if ("layout/fragment_mine_up_part_0".equals(tag)) {
            return new FragmentMineUpPartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine_up_part is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPOSTRELATE: {
          if ("layout/fragment_post_relate_0".equals(tag)) {
            return new FragmentPostRelateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_post_relate is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROXY: {
          if ("layout/fragment_proxy_0".equals(tag)) {
            return new FragmentProxyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_proxy is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSERVER: {
          if ("layout/fragment_server_0".equals(tag)) {
            return new FragmentServerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_server is invalid. Received: " + tag);
        }
        case  LAYOUT_FUNDITEM: {
          if ("layout/fund_item_0".equals(tag)) {
            return new FundItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fund_item is invalid. Received: " + tag);
        }
        case  LAYOUT_GUIDEPAGERITEM: {
          if ("layout/guide_pager_item_0".equals(tag)) {
            return new GuidePagerItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for guide_pager_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HANDLEDPROXYITEM: {
          if ("layout/handled_proxy_item_0".equals(tag)) {
            return new HandledProxyItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for handled_proxy_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HELPFEEDBACKITEM: {
          if ("layout/help_feedback_item_0".equals(tag)) {
            return new HelpFeedbackItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for help_feedback_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEBUSINESSEXHIBIT: {
          if ("layout/home_business_exhibit_0".equals(tag)) {
            return new HomeBusinessExhibitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_business_exhibit is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEBUSINESSFUNNEL: {
          if ("layout/home_business_funnel_0".equals(tag)) {
            return new HomeBusinessFunnelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_business_funnel is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEBUSINESSINVEST: {
          if ("layout/home_business_invest_0".equals(tag)) {
            return new HomeBusinessInvestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_business_invest is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEFINANCE: {
          if ("layout/home_finance_0".equals(tag)) {
            return new HomeFinanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_finance is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMERECENTNEWS: {
          if ("layout/home_recent_news_0".equals(tag)) {
            return new HomeRecentNewsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_recent_news is invalid. Received: " + tag);
        }
        // Example: the view inflated from home_top carries tag "layout/home_top_0". Its layout id
        // looks up 71 and this case returns HomeTopBindingImpl.
        case  LAYOUT_HOMETOP: {
          if ("layout/home_top_0".equals(tag)) {
            return new HomeTopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_top is invalid. Received: " + tag);
        }
        case  LAYOUT_INTERACTCOMMENTITEM: {
          if ("layout/interact_comment_item_0".equals(tag)) {
            return new InteractCommentItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for interact_comment_item is invalid. Received: " + tag);
        }
        case  LAYOUT_INTERACTLIKEREPLYITEM: {
          if ("layout/interact_like_reply_item_0".equals(tag)) {
            return new InteractLikeReplyItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for interact_like_reply_item is invalid. Received: " + tag);
        }
        case  LAYOUT_INTERACTNOTICEITEM: {
          if ("layout/interact_notice_item_0".equals(tag)) {
            return new InteractNoticeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for interact_notice_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MANAGEANNEXITEM: {
          if ("layout/manage_annex_item_0".equals(tag)) {
            return new ManageAnnexItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for manage_annex_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MATCHNOTICEITEM: {
          if ("layout/match_notice_item_0".equals(tag)) {
            return new MatchNoticeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for match_notice_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MATCHNOTICEMSGITEM: {
          if ("layout/match_notice_msg_item_0".equals(tag)) {
            return new MatchNoticeMsgItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for match_notice_msg_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MOMENTDETAILHEADER: {
          if ("layout/moment_detail_header_0".equals(tag)) {
            return new MomentDetailHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for moment_detail_header is invalid. Received: " + tag);
        }
        case  LAYOUT_MOMENTDETAILITEM: {
          if ("layout/moment_detail_item_0".equals(tag)) {
            return new MomentDetailItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for moment_detail_item is invalid. Received: " + tag);
        }
        case  LAYOUT_NOTICEMSGITEM: {
          if ("layout/notice_msg_item_0".equals(tag)) {
            return new NoticeMsgItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for notice_msg_item is invalid. Received: " + tag);
        }
        case  LAYOUT_POLICYITEM: {
          if ("layout/policy_item_0".equals(tag)) {
            return new PolicyItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for policy_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PROJECTITEM: {
          if ("layout/project_item_0".equals(tag)) {
            return new ProjectItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for project_item is invalid. Received: " + tag);
        }
        // Receive and send card layouts are distinct entries, numbers 83 and 89. A view tagged
        // "layout/send_project_card_item_0" with R.layout.receive_project_card_item throws here.
        case  LAYOUT_RECEIVEPROJECTCARDITEM: {
          if ("layout/receive_project_card_item_0".equals(tag)) {
            return new ReceiveProjectCardItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for receive_project_card_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RECEIVETEXTITEM: {
          if ("layout/receive_text_item_0".equals(tag)) {
            return new ReceiveTextItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for receive_text_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RECOMMENDITEM: {
          if ("layout/recommend_item_0".equals(tag)) {
            return new RecommendItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recommend_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RELATEBUSINESSITEM: {
          if ("layout/relate_business_item_0".equals(tag)) {
            return new RelateBusinessItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for relate_business_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHCHATRECORDITEM: {
          if ("layout/search_chat_record_item_0".equals(tag)) {
            return new SearchChatRecordItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_chat_record_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SELECTEDAREAITEM: {
          if ("layout/selected_area_item_0".equals(tag)) {
            return new SelectedAreaItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for selected_area_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SENDPROJECTCARDITEM: {
          if ("layout/send_project_card_item_0".equals(tag)) {
            return new SendProjectCardItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for send_project_card_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SENDTEXTITEM: {
          if ("layout/send_text_item_0".equals(tag)) {
            return new SendTextItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for send_text_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SERVERITEM: {
          if ("layout/server_item_0".equals(tag)) {
            return new ServerItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for server_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SERVERNOTICE: {
          if ("layout/server_notice_0".equals(tag)) {
            return new ServerNoticeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for server_notice is invalid. Received: " + tag);
        }
        case  LAYOUT_SUBCOMMENTITEM: {
          if ("layout/sub_comment_item_0".equals(tag)) {
            return new SubCommentItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sub_comment_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SYSTEMNOTICEITEM: {
          if ("layout/system_notice_item_0".equals(tag)) {
            return new SystemNoticeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for system_notice_item is invalid. Received: " + tag);
        }
        // title_bar and title_bar_with_accuse are matched by full string. Passing the second
        // layout's tagged view under R.layout.title_bar throws instead of binding.
        case  LAYOUT_TITLEBAR: {
          if ("layout/title_bar_0".equals(tag)) {
            return new TitleBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for title_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_TITLEBARWITHACCUSE: {
          if ("layout/title_bar_with_accuse_0".equals(tag)) {
            return new TitleBarWithAccuseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for title_bar_with_accuse is invalid. Received: " + tag);
        }
        // The last case, internal number 97. After the switch nothing else handles a known layout,
        // because every case returns or throws.
        case  LAYOUT_UNHANDLEDPROXYITEM: {
          if ("layout/unhandled_proxy_item_0".equals(tag)) {
            return new UnhandledProxyItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for unhandled_proxy_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup gave 0, meaning the layout id is not one of the 97 handled
    // here. A null result tells the caller that this mapper has no binding for that id.
    return null;
  }

  /**
   * Overload for a layout whose content is a group of sibling views rather than one root. Only the
   * first view's tag is read. The switch has no cases, so a known layout id whose first view
   * carries a tag ends at the final return null. A known id whose first view has no tag throws
   * RuntimeException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read from
    // an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same table as the single-view overload. An id it does not list reads 0 and leads to
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected. The other elements of the array are not read anywhere in this
      // method.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // Has the same effect as in the single-view overload: a handled layout with an untagged
        // first view fails loudly.
        throw new RuntimeException("view must have a tag");
      }
      // With no case labels, control passes straight through for every internal number 1 to 97 and
      // reaches the return null below.
      switch(localizedLayoutId) {
      }
    }
    // Returned for an empty input, an unknown layout id, or a tagged first view of a known layout.
    return null;
  }

  /**
   * The reverse of the tag check in getDataBinder: it turns a tag string into the R.layout value
   * that getDataBinder accepts. For example, "layout/title_bar_0" returns R.layout.title_bar,
   * while "layout/title_bar_1" or any unlisted text returns 0. The first access to
   * InnerLayoutIdLookup triggers its one-time static fill.
   */
  @Override
  public int getLayoutId(String tag) {
    // Null returns 0 straight away rather than querying the map. HashMap would accept a null key
    // and would also give null here, so the result is the same; the explicit check just makes the
    // answer clear.
    if (tag == null) {
      return 0;
    }
    // The map holds boxed Integer values. A missing key gives null, which is turned into 0 on the
    // next line instead of being auto-unboxed into a NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Zero is the "unknown tag" result, so a caller must treat 0 as no layout rather than as a
    // real id.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a numeric property id into its name using InnerBrLookup. For example, 23 gives "title"
   * and 0 gives "_all". Any id outside 0 to 25 gives null, because SparseArray.get returns null
   * for a missing key. No default value is substituted.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Returned unchanged, so callers must be ready for null when the id is not in the table.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the five other mappers whose layouts and ids this class does not cover. Each call builds
   * a new list and five new mapper instances, in a fixed order. The array list starts with
   * capacity 5, which matches the number of adds below.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    // Mapper from the androidx data binding base adapters package, given its fully qualified name.
    // That is needed because its simple name is the same as this class's name.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    // Mappers from the com.syvotia.mmtp.common and com.syvotia.mmtp.network packages. They share
    // this class's simple name and sit next to it in the list.
    result.add(new com.syvotia.mmtp.common.DataBinderMapperImpl());
    result.add(new com.syvotia.mmtp.network.DataBinderMapperImpl());
    // The last of the five dependencies. The order of the list is the order in which the adds run.
    result.add(new com.qrcodescan.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class for the id-to-name table. Java runs its static block only the first time sKeys is
   * touched, so the table is built lazily, on the first convertBrIdToString call, rather than when
   * the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Holds 26 entries with keys 0 to 25. The capacity passed to the constructor matches that
     * count exactly.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(26);

    static {
      // Id 0 maps to "_all". The other 25 names follow in alphabetical order from id 1, so a
      // name's id equals its position in that sorted list.
      sKeys.put(0, "_all");
      sKeys.put(1, "agentMatter");
      sKeys.put(2, "annex");
      sKeys.put(3, "annexCount");
      sKeys.put(4, "business");
      sKeys.put(5, "comment");
      sKeys.put(6, "content");
      sKeys.put(7, "context");
      sKeys.put(8, "data");
      sKeys.put(9, "describe");
      sKeys.put(10, "issue");
      sKeys.put(11, "jobName");
      sKeys.put(12, "loginViewModel");
      sKeys.put(13, "manager");
      sKeys.put(14, "message");
      sKeys.put(15, "mineFragment");
      sKeys.put(16, "moment");
      sKeys.put(17, "momentUnite");
      sKeys.put(18, "name");
      sKeys.put(19, "notice");
      sKeys.put(20, "originName");
      sKeys.put(21, "rxActivity");
      sKeys.put(22, "time");
      sKeys.put(23, "title");
      sKeys.put(24, "unReadCount");
      // The highest id, 25. Any larger id reads as null in convertBrIdToString.
      sKeys.put(25, "user");
    }
  }

  /**
   * Holder class for the tag-to-layout table used by getLayoutId. Like InnerBrLookup, its static
   * block runs on first access to sKeys, not when the outer class loads.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are the exact tag strings checked in getDataBinder; values are boxed R.layout values.
     * The 97 passed to the constructor is only an initial sizing hint, and the map grows as
     * needed.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(97);

    static {
      // Each key here must equal, character for character, the string its layout's switch case
      // compares against. Otherwise getLayoutId would return an id whose view then fails the tag
      // check in getDataBinder.
      sKeys.put("layout/activity_accuse_0", R.layout.activity_accuse);
      sKeys.put("layout/activity_agreement_0", R.layout.activity_agreement);
      sKeys.put("layout/activity_annex_rename_0", R.layout.activity_annex_rename);
      sKeys.put("layout/activity_area_select_0", R.layout.activity_area_select);
      sKeys.put("layout/activity_auth_0", R.layout.activity_auth);
      sKeys.put("layout/activity_auth_fail_0", R.layout.activity_auth_fail);
      sKeys.put("layout/activity_auth_success_0", R.layout.activity_auth_success);
      sKeys.put("layout/activity_chat_0", R.layout.activity_chat);
      sKeys.put("layout/activity_custom_web_0", R.layout.activity_custom_web);
      sKeys.put("layout/activity_feedback_0", R.layout.activity_feedback);
      sKeys.put("layout/activity_gov_manage_0", R.layout.activity_gov_manage);
      sKeys.put("layout/activity_help_feedback_0", R.layout.activity_help_feedback);
      sKeys.put("layout/activity_interact_notice_0", R.layout.activity_interact_notice);
      sKeys.put("layout/activity_ip_setting_0", R.layout.activity_ip_setting);
      sKeys.put("layout/activity_issue_detail_0", R.layout.activity_issue_detail);
      sKeys.put("layout/activity_log_off_0", R.layout.activity_log_off);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_login_sms_0", R.layout.activity_login_sms);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_manage_annex_0", R.layout.activity_manage_annex);
      sKeys.put("layout/activity_manager_auth_0", R.layout.activity_manager_auth);
      sKeys.put("layout/activity_match_notice_0", R.layout.activity_match_notice);
      sKeys.put("layout/activity_modify_phone_0", R.layout.activity_modify_phone);
      sKeys.put("layout/activity_moment_detail_0", R.layout.activity_moment_detail);
      sKeys.put("layout/activity_my_dynamic_0", R.layout.activity_my_dynamic);
      sKeys.put("layout/activity_notice_0", R.layout.activity_notice);
      sKeys.put("layout/activity_one_pass_login_0", R.layout.activity_one_pass_login);
      sKeys.put("layout/activity_pdf_read_0", R.layout.activity_pdf_read);
      sKeys.put("layout/activity_post_relate_0", R.layout.activity_post_relate);
      sKeys.put("layout/activity_post_story_0", R.layout.activity_post_story);
      // Tag and layout keep the activity_projet spelling. This must stay consistent with the
      // activity_projet case in getDataBinder.
      sKeys.put("layout/activity_projet_0", R.layout.activity_projet);
      sKeys.put("layout/activity_proxy_0", R.layout.activity_proxy);
      sKeys.put("layout/activity_search_chat_record_0", R.layout.activity_search_chat_record);
      sKeys.put("layout/activity_setting_0", R.layout.activity_setting);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/activity_use_guide_0", R.layout.activity_use_guide);
      sKeys.put("layout/activity_user_info_0", R.layout.activity_user_info);
      sKeys.put("layout/area_item_0", R.layout.area_item);
      sKeys.put("layout/auth_start_0", R.layout.auth_start);
      sKeys.put("layout/auth_user_info_0", R.layout.auth_user_info);
      sKeys.put("layout/business_exhibit_item_0", R.layout.business_exhibit_item);
      sKeys.put("layout/business_funnel_item_0", R.layout.business_funnel_item);
      sKeys.put("layout/business_funnel_sub_item_0", R.layout.business_funnel_sub_item);
      sKeys.put("layout/business_invest_item_0", R.layout.business_invest_item);
      sKeys.put("layout/business_notice_item_0", R.layout.business_notice_item);
      sKeys.put("layout/chat_input_panel_0", R.layout.chat_input_panel);
      sKeys.put("layout/corporate_item_0", R.layout.corporate_item);
      sKeys.put("layout/find_images_item_0", R.layout.find_images_item);
      sKeys.put("layout/find_item_0", R.layout.find_item);
      sKeys.put("layout/fragment_base_finance_0", R.layout.fragment_base_finance);
      sKeys.put("layout/fragment_find_0", R.layout.fragment_find);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_manager_0", R.layout.fragment_manager);
      sKeys.put("layout/fragment_manager_down_0", R.layout.fragment_manager_down);
      sKeys.put("layout/fragment_manager_up_0", R.layout.fragment_manager_up);
      sKeys.put("layout/fragment_mine_0", R.layout.fragment_mine);
      sKeys.put("layout/fragment_mine_down_part_0", R.layout.fragment_mine_down_part);
      sKeys.put("layout/fragment_mine_up_part_0", R.layout.fragment_mine_up_part);
      sKeys.put("layout/fragment_post_relate_0", R.layout.fragment_post_relate);
      sKeys.put("layout/fragment_proxy_0", R.layout.fragment_proxy);
      sKeys.put("layout/fragment_server_0", R.layout.fragment_server);
      sKeys.put("layout/fund_item_0", R.layout.fund_item);
      sKeys.put("layout/guide_pager_item_0", R.layout.guide_pager_item);
      sKeys.put("layout/handled_proxy_item_0", R.layout.handled_proxy_item);
      sKeys.put("layout/help_feedback_item_0", R.layout.help_feedback_item);
      sKeys.put("layout/home_business_exhibit_0", R.layout.home_business_exhibit);
      sKeys.put("layout/home_business_funnel_0", R.layout.home_business_funnel);
      sKeys.put("layout/home_business_invest_0", R.layout.home_business_invest);
      sKeys.put("layout/home_finance_0", R.layout.home_finance);
      sKeys.put("layout/home_recent_news_0", R.layout.home_recent_news);
      sKeys.put("layout/home_top_0", R.layout.home_top);
      sKeys.put("layout/interact_comment_item_0", R.layout.interact_comment_item);
      sKeys.put("layout/interact_like_reply_item_0", R.layout.interact_like_reply_item);
      sKeys.put("layout/interact_notice_item_0", R.layout.interact_notice_item);
      sKeys.put("layout/manage_annex_item_0", R.layout.manage_annex_item);
      sKeys.put("layout/match_notice_item_0", R.layout.match_notice_item);
      sKeys.put("layout/match_notice_msg_item_0", R.layout.match_notice_msg_item);
      sKeys.put("layout/moment_detail_header_0", R.layout.moment_detail_header);
      sKeys.put("layout/moment_detail_item_0", R.layout.moment_detail_item);
      sKeys.put("layout/notice_msg_item_0", R.layout.notice_msg_item);
      sKeys.put("layout/policy_item_0", R.layout.policy_item);
      sKeys.put("layout/project_item_0", R.layout.project_item);
      sKeys.put("layout/receive_project_card_item_0", R.layout.receive_project_card_item);
      sKeys.put("layout/receive_text_item_0", R.layout.receive_text_item);
      sKeys.put("layout/recommend_item_0", R.layout.recommend_item);
      sKeys.put("layout/relate_business_item_0", R.layout.relate_business_item);
      sKeys.put("layout/search_chat_record_item_0", R.layout.search_chat_record_item);
      sKeys.put("layout/selected_area_item_0", R.layout.selected_area_item);
      sKeys.put("layout/send_project_card_item_0", R.layout.send_project_card_item);
      sKeys.put("layout/send_text_item_0", R.layout.send_text_item);
      sKeys.put("layout/server_item_0", R.layout.server_item);
      sKeys.put("layout/server_notice_0", R.layout.server_notice);
      sKeys.put("layout/sub_comment_item_0", R.layout.sub_comment_item);
      sKeys.put("layout/system_notice_item_0", R.layout.system_notice_item);
      sKeys.put("layout/title_bar_0", R.layout.title_bar);
      sKeys.put("layout/title_bar_with_accuse_0", R.layout.title_bar_with_accuse);
      // The last of 97 entries, one for each switch case in the single-view getDataBinder. A tag
      // added here without a matching case would give an id that getDataBinder returns null for.
      sKeys.put("layout/unhandled_proxy_item_0", R.layout.unhandled_proxy_item);
    }
  }
}
