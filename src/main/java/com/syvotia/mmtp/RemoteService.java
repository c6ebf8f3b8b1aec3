/*
 * Declares the app's HTTP endpoints as a Retrofit interface, and a Retrofit instance turns it into
 * a proxy whose method calls build the requests. Every method except downloadProtocol names a
 * relative path starting with api/user; downloadProtocol takes its whole address through @Url. A
 * @Body argument is sent as the request body, @Multipart methods send form parts, and @Path puts
 * fileId into the URL. The three @Streaming downloads return a raw ResponseBody, and every other
 * method returns an Observable of RspModel wrapping a typed payload. The groups cover areas, auth,
 * versions, home, projects, login, managers, phone change, attachments, agency items, notices,
 * moments and logout.
 */
package com.syvotia.mmtp;

import com.syvotia.mmtp.im.Accsm4Info;
import com.syvotia.mmtp.im.Accsm4Params;
import com.syvotia.mmtp.im.model.IMUserInfo;
import com.syvotia.mmtp.im.model.UserIdParams;
import com.syvotia.mmtp.model.bean.BasePaginationParams;
import com.syvotia.mmtp.network.model.RspModel;
import com.syvotia.mmtp.version.VersionInfo;
import com.syvotia.mmtp.version.VersionParams;
import com.syvotia.mmtp.view.find.model.request.AccuseParams;
import com.syvotia.mmtp.view.find.model.request.CommentParams;
import com.syvotia.mmtp.view.find.model.request.DeleteCommentParams;
import com.syvotia.mmtp.view.find.model.request.FollowBusinessParams;
import com.syvotia.mmtp.view.find.model.request.LikeParams;
import com.syvotia.mmtp.view.find.model.request.MomentDetailParams;
import com.syvotia.mmtp.view.find.model.request.MomentParams;
import com.syvotia.mmtp.view.find.model.request.PostCommentParams;
import com.syvotia.mmtp.view.find.model.request.RelateBusinessParams;
import com.syvotia.mmtp.view.find.model.request.SearchMomentParams;
import com.syvotia.mmtp.view.find.model.response.CommentInfo;
import com.syvotia.mmtp.view.find.model.response.FollowBusinessInfo;
import com.syvotia.mmtp.view.find.model.response.MomentInfo;
import com.syvotia.mmtp.view.find.model.response.MomentItem;
import com.syvotia.mmtp.view.find.model.response.RelateBusinessInfo;
import com.syvotia.mmtp.view.find.model.response.SubCommentInfo;
import com.syvotia.mmtp.view.home.model.request.CorporateParams;
import com.syvotia.mmtp.view.home.model.request.EventParams;
import com.syvotia.mmtp.view.home.model.request.FundParams;
import com.syvotia.mmtp.view.home.model.request.NewsParams;
import com.syvotia.mmtp.view.home.model.request.PolicyParams;
import com.syvotia.mmtp.view.home.model.request.ProjectParams;
import com.syvotia.mmtp.view.home.model.response.CorporateInfo;
import com.syvotia.mmtp.view.home.model.response.EventInfo;
import com.syvotia.mmtp.view.home.model.response.FundInfo;
import com.syvotia.mmtp.view.home.model.response.FunnelInfo;
import com.syvotia.mmtp.view.home.model.response.Invest;
import com.syvotia.mmtp.view.home.model.response.PolicyInfo;
import com.syvotia.mmtp.view.home.model.response.ProjectInfo;
import com.syvotia.mmtp.view.home.model.response.RecentNews;
import com.syvotia.mmtp.view.home.model.response.Recommend;
import com.syvotia.mmtp.view.login.bean.request.LoginParams;
import com.syvotia.mmtp.view.login.bean.request.QRLoginParams;
import com.syvotia.mmtp.view.login.bean.response.AccountInfo;
import com.syvotia.mmtp.view.login.bean.response.User;
import com.syvotia.mmtp.view.mine.bean.request.AnnexParams;
import com.syvotia.mmtp.view.mine.bean.request.DeleteAnnexParams;
import com.syvotia.mmtp.view.mine.bean.request.FeedbackParams;
import com.syvotia.mmtp.view.mine.bean.request.InvestIdParams;
import com.syvotia.mmtp.view.mine.bean.request.InvestParams;
import com.syvotia.mmtp.view.mine.bean.request.IssueIdParams;
import com.syvotia.mmtp.view.mine.bean.request.IssueParams;
import com.syvotia.mmtp.view.mine.bean.request.ManagerAuthParams;
import com.syvotia.mmtp.view.mine.bean.request.NodeParams;
import com.syvotia.mmtp.view.mine.bean.request.RenameAnnexParams;
import com.syvotia.mmtp.view.mine.bean.response.AccountManagerInfo;
import com.syvotia.mmtp.view.mine.bean.response.AnnexInfo;
import com.syvotia.mmtp.view.mine.bean.response.AreaInfo;
import com.syvotia.mmtp.view.mine.bean.response.FileInfo;
import com.syvotia.mmtp.view.mine.bean.response.HelpFeedback;
import com.syvotia.mmtp.view.mine.bean.response.IdCardInfo;
import com.syvotia.mmtp.view.mine.bean.response.InvestDetail;
import com.syvotia.mmtp.view.mine.bean.response.Issue;
import com.syvotia.mmtp.view.mine.info.PhoneParams;
import com.syvotia.mmtp.view.server.model.request.AgencyParams;
import com.syvotia.mmtp.view.server.model.request.ApplyProxyParams;
import com.syvotia.mmtp.view.server.model.request.InteractNoticeParams;
import com.syvotia.mmtp.view.server.model.request.MatchNoticeMsgParams;
import com.syvotia.mmtp.view.server.model.request.NoticeMsgParams;
import com.syvotia.mmtp.view.server.model.request.NoticeParams;
import com.syvotia.mmtp.view.server.model.response.AgentMatterInfo;
import com.syvotia.mmtp.view.server.model.response.InteractNoticeInfo;
import com.syvotia.mmtp.view.server.model.response.MatchNoticeInfo;
import com.syvotia.mmtp.view.server.model.response.NoticeInfo;
import com.syvotia.mmtp.view.server.model.response.UnReadNoticeInfo;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface RemoteService {
    //-----------------------------------公共服务-----------------------------------
    //查询地区信息
    @POST("api/user/sysarea/province")
    Observable<RspModel<List<AreaInfo>>> provinceNode();

    //查询子地区信息
    @POST("api/user/sysarea/children")
    Observable<RspModel<List<AreaInfo>>> subAreaNode(@Body NodeParams params);

    //-----------------------------------权限认证-----------------------------------
    //账号注销
    @POST("api/user/user/logoff")
    Observable<RspModel<Boolean>> logOff();

    //人脸认证
    @Multipart
    @POST("api/user/faceCertify/accFaceCertify")
    Observable<RspModel<Object>> faceDetect(@Part("name") RequestBody name,
                                            @Part("did") RequestBody did,
                                            @Part MultipartBody.Part multipart);

    //搜索网点
    @POST("api/user/outlets/searchOutlets")
    Observable<RspModel<String>> searchNearby();

    //接口权限认证
    @POST("api/user/accsm4/accsm4")
    Observable<RspModel<Accsm4Info>> accsm4(@Body Accsm4Params params);

    //查询IM用户信息
    @POST("api/user/contentPush/findInterUserMessage")
    Observable<RspModel<IMUserInfo>> swapUserId(@Body UserIdParams params);

    //-----------------------------------版本升级-----------------------------------
    //版本检测
    @POST("api/user/appVersion/query")
    Observable<RspModel<VersionInfo>> versionCheck(@Body VersionParams params);

    //版本更新
    @Streaming
    @GET("api/user/appVersion/getApk")
    Observable<ResponseBody> updateAPK();

    //-----------------------------------首页-----------------------------------
    //最新通知
    @POST("api/user/notice/getNotice")
    Observable<RspModel<List<RecentNews>>> recentNews(@Body NewsParams params);

    //企业融资漏斗
    @POST("api/user/project/funnel")
    Observable<RspModel<FunnelInfo>> funnel();

    //商品营销
    @POST("api/user/investmentZone/getRecommendZong")
    Observable<RspModel<List<Invest>>> businessInvest();

    //商品、最近推进
    @POST("api/user/project/recommend")
    Observable<RspModel<List<Recommend>>> recommend();

    //---------------------------------------项目-----------------------------------
    //条件查询项目
    @POST("api/user/project/findByWhere")
    Observable<RspModel<ProjectInfo>> projects(@Body ProjectParams params);

    //条件查询基金
    @POST("api/user/fund/findByConditions")
    Observable<RspModel<FundInfo>> fund(@Body FundParams params);

    //条件查询机构
    @POST("api/user/orgPreferPolicy/findByWhere")
    Observable<RspModel<PolicyInfo>> policy(@Body PolicyParams params);

    //条件查询工商中登查询信息
    @POST("api/user/corporateInfo/findByPage")
    Observable<RspModel<CorporateInfo>> corporate(@Body CorporateParams params);

    //条件查询工商中登查询变更信息
    @POST("api/user/event/findByPage")
    Observable<RspModel<EventInfo>> event(@Body EventParams params);

    //-----------------------------------登录-----------------------------------
    //发送验证码
    @POST("api/user/login/getCode")
    Observable<RspModel<String>> smsCode(@Body LoginParams params);

    //短信登录
    @POST("api/user/login/appCodeLogin")
    Observable<RspModel<AccountInfo>> smsLogin(@Body LoginParams p);

    @POST("api/user/login/appQRLogin")
    Observable<RspModel<String>> qrLogin(@Body QRLoginParams p);

    //-----------------------------------机构经理人-----------------------------------
    //意见反馈
    @POST("api/user/issueAndFeedback/insertFeedback")
    Observable<RspModel<Object>> feedback(@Body FeedbackParams params);

    //保存投资信息
    @POST("api/user/investmentZone/updateOrgInvestDetail")
    Observable<RspModel<String>> updateInvestInfo(@Body InvestParams params);

    //文件上传
    @POST("api/user/file/uploadFile")
    @Multipart
    Observable<RspModel<FileInfo>> uploadImage(@Part MultipartBody.Part multipart);

    //添加动态
    @POST("api/user/moment/insert")
    Observable<RspModel<Object>> postMoment(@Body MomentParams params);

    //投资信息查询（经理人）
    @POST("api/user/investmentZone/getInvestDetail")
    Observable<RspModel<InvestDetail>> investDetail(@Body InvestIdParams params);

    //查询经理人认证信息
    @POST("api/user/userManagerInformation/managerInfo")
    Observable<RspModel<AccountManagerInfo>> managerInfo();

    //经理人认证
    @POST("api/user/userManagerInformation/managerCertify")
    Observable<RspModel<Object>> managerAuth(@Body ManagerAuthParams params);

    //问题分页查询
    @POST("api/user/issueAndFeedback/findIssueByPage")
    Observable<RspModel<HelpFeedback>> issues(@Body IssueParams params);

    /**
     * Fetches a single Issue for the given IssueIdParams body from the same issueAndFeedback path
     * group as issues(). The paged call returns a HelpFeedback container, while this one returns
     * one Issue.
     */
    @POST("api/user/issueAndFeedback/findIssueById")
    Observable<RspModel<Issue>> issueDetail(@Body IssueIdParams params);

    //用户信息查询
    @POST("api/user/userInfo/info")
    Observable<RspModel<User>> user();

    //OCR识别
    @POST("api/user/orc/IdCardOrc")
    @Multipart
    Observable<RspModel<IdCardInfo>> idCardOcr(@Part List<MultipartBody.Part> multiparts);

    //添加关联商品查询
    @POST("api/user/follow/findMyFollowBusiness")
    Observable<RspModel<FollowBusinessInfo>> followBusiness(@Body FollowBusinessParams params);

    //-----------------------------------手机号修改-----------------------------------
    //手机号验证
    @POST("api/user/user/verifyOldPhone")
    Observable<RspModel<String>> verifyOldPhone(@Body PhoneParams params);

    //确认老手机号
    @POST("api/user/user/confirmOldPhone")
    Observable<RspModel<Boolean>> confirmOldPhone(@Body PhoneParams params);

    //修改手机号
    @POST("api/user/user/verifyNewPhone")
    Observable<RspModel<String>> verifyNewPhone(@Body PhoneParams params);

    //确认新手机号
    @POST("api/user/user/confirmNewPhone")
    Observable<RspModel<Boolean>> confirmNewPhone(@Body PhoneParams params);

    //-----------------------------------我的附件-----------------------------------
    //附件查询
    @POST("api/user/fileInfo/findByPage")
    Observable<RspModel<AnnexInfo>> annexes(@Body AnnexParams params);

    //附件删除
    @POST("api/user/fileInfo/delete")
    Observable<RspModel<Boolean>> deleteAnnex(@Body DeleteAnnexParams params);

    //附件重命名
    @POST("api/user/file/renameFile")
    Observable<RspModel<Boolean>> renameAnnex(@Body RenameAnnexParams params);

    //附件下载
    @GET("api/user/file/getFile/{fileId}")
    @Streaming
    Observable<ResponseBody> downloadFile(@Path("fileId") String fileId);

    //协议或者截图下载
    @GET
    @Streaming
    Observable<ResponseBody> downloadProtocol(@Url String url);

    //-----------------------------------代办事项-----------------------------------
    //代办事项
    @POST("api/user/message/getAgencyList")
    Observable<RspModel<AgentMatterInfo>> agentList(@Body AgencyParams params);

    //确认申请响应
    @POST("api/user/applyProxy/updateProxy")
    Observable<RspModel<String>> handleApply(@Body ApplyProxyParams params);

    //-----------------------------------消息通知-----------------------------------
    //资讯通知
    @POST("api/user/message/queryAll")
    Observable<RspModel<NoticeInfo>> noticeMsg(@Body NoticeMsgParams params);

    //未阅读消息
    @POST("api/user/message/getUnReadMsgList")
    Observable<RspModel<UnReadNoticeInfo>> unReadNotice();

    //更新已读
    @POST("api/user/message/updateRead")
    Observable<RspModel<Boolean>> updateRead(@Body NoticeMsgParams params);

    //匹配信息
    @POST("api/user/matchMessage/getMatchMessageList")
    Observable<RspModel<MatchNoticeInfo>> matchNoticeMsg(@Body MatchNoticeMsgParams params);

    //逻辑删除
    @POST("api/user/matchMessage/logicDelMessage")
    Observable<RspModel<Boolean>> deleteMatchItem(@Body NoticeParams params);

    //互动通知
    @POST("api/user/notify/findList")
    Observable<RspModel<InteractNoticeInfo>> interactNotices(@Body InteractNoticeParams params);

    //互动通知
    @POST("api/user/notify/findList")
    Observable<RspModel<InteractNoticeInfo>> interactNotices(@Body BasePaginationParams params);

    //逻辑删除
    @POST("api/user/message/deleted")
    Observable<RspModel<Integer>> deleteItem(@Body NoticeParams params);

    //逻辑删除
    @POST("api/user/notify/deleteById")
    Observable<RspModel<Object>> deleteInteractNotice(@Body NoticeParams params);

    //-----------------------------------动态-----------------------------------
    //动态查询
    @POST("api/user/moment/findAll")
    Observable<RspModel<MomentInfo>> moments(@Body SearchMomentParams params);

    //动态详情
    @POST("api/user/moment/findDetail")
    Observable<RspModel<MomentItem>> momentDetail(@Body MomentDetailParams params);

    //动态评论点赞
    @POST("api/user/like/like")
    Observable<RspModel<Boolean>> operatorLike(@Body LikeParams params);

    //动态评论查询
    @POST("api/user/comments/findAllTopicOfBusiness")
    Observable<RspModel<CommentInfo>> comments(@Body CommentParams params);

    //动态评论详情
    @POST("api/user/comments/findAllCommentsOfTopic")
    Observable<RspModel<SubCommentInfo>> subComments(@Body CommentParams params);

    //发布评论
    @POST("api/user/comments/publishOneComment")
    Observable<RspModel<Integer>> postComment(@Body PostCommentParams params);

    //删除评论
    @POST("api/user/comments/deleteOneComment")
    Observable<RspModel<Integer>> deleteComment(@Body DeleteCommentParams params);

    //动态关联商品查询
    @POST("api/user/moment/relateBusiness")
    Observable<RspModel<RelateBusinessInfo>> relateBusiness(@Body RelateBusinessParams params);

    //举报
    @POST("api/user/complaint/insertComplaint")
    Observable<RspModel<String>> accuse(@Body AccuseParams params);

    //-----------------------------------退出登录-----------------------------------
    //用户退出登录
    @POST("api/user/logout/app")
    Observable<RspModel<Object>> logOut();
}
