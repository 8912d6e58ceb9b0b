package com.drarara.basedata.reminder;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.drarara.basedata.constant.ReminderConstant;
import com.drarara.basedata.util.AuthUtil;
import com.drarara.basedata.util.HttpClientFactory;
import com.drarara.basedata.util.Variable;

import helper.portal.message.PortalMessageUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
@Data
public class Reminder {


    /**
     * Joined directly to the endpoint paths, which begin with a slash, so HOST is expected without
     * a trailing slash to avoid a double slash in the request URL.
     */
    @Value(value = "${collect.api.config.host}")
    private  String HOST;

    @Value(value = "${collect.api.config.appId}")
    private  String APP_ID;

    /**
     * HMAC key for every signed request; the methods print a masked placeholder rather than this
     * value.
     */
    @Value(value = "${collect.api.config.appKey}")
    private  String APP_KEY;

    /**
     * Sent as reminder_type_code on the message-center path and as typeCode in every
     * PortalMessageUtil.sendMessage call here.
     */
    @Value(value = "${collect.api.config.reminderType}")
    private  String REMINDER_TYPE_CODE;

    /**
     * Read only by completeTransaction, so completions use a different type code from the messages
     * that sendMessage creates.
     */
    @Value(value = "${collect.api.config.TodoType}")
    private  String TODO_TYPE_CODE;

    @Value(value = "${collect.api.config.content}")
    private  String content;

    /**
     * Link target for the approver reminder in autoRemindForApprove, on both the V2 and the older
     * path.
     */
    @Value(value = "${collect.api.config.academicReminderContent}")
    private  String collectTodoContent;

    @Value(value = "${collect.api.config.url}")
    private  String url;

    @Value(value = "${collect.api.config.on-off}")
    private  Boolean on_off;

    /**
     * Chooses the portal-message path in autoRemindForApprove.
     */
    @Value(value = "${api.isV2}")
    private  Boolean isV2;

    /**
     * Appended to HOST by reminderServicePush.
     */
    private static final String APP_URL_REMINDER = "/api/jsonws/MsgCenter-portlet.msgcenter/reminderservice-push";


    private static final String URL_TODOSERVICE_PUSH = "/api/jsonws/MsgCenter-portlet.msgcenter/todoservice-push";

    private static final String URL_TODOSERVICE_COMPLETE = "/api/jsonws/MsgCenter-portlet.msgcenter/todoservice-complete";

    private static final String REMIND_MESSAGE = "<a href='";
    private static final String REMIND_MESSAGE_SUFFIX = "' target='_blank' style='font-weight: bold;'>您填写的个人信息已被退回，请点击修改。</a>";


    /**
     * PREFIX + href + APPROVE + link text + SUFFIX_APPROVE yields one complete anchor element, for
     * example PREFIX + "x" + APPROVE + "y" + SUFFIX_APPROVE gives a link to x whose visible text
     * is y.
     */
    private static final String REMIND_MESSAGE_PREFIX = "<a href='";
    private static final String REMIND_MESSAGE_APPROVE = "' target='_blank' style='font-weight: bold;'>";
    private static final String REMIND_MESSAGE_SUFFIX_APPROVE = "</a>";

    /**
     * Returns the server's retjson on success. Returns null when on_off is false, when any
     * exception occurs (including a non-numeric APP_ID), or when retcode is not "0".
     */
    public String todo(String ids,String batchName,Date endTime) {

        if (on_off) {
            // The refno is the current epoch milliseconds as text, so two pushes in the same
            // millisecond share one refno.
            String refno = System.currentTimeMillis() + "";


            String target_ids = ids;
            String format = DateUtil.format(endTime, DateUtil.PATTERN_DATE);
            // The body is an HTML link: the configured content value is the href, and the batch
            // name plus the end date as yyyy-MM-dd is the link text.
            String todoContent = REMIND_MESSAGE_PREFIX + content + REMIND_MESSAGE_APPROVE + batchName + "已发布，收集截止日期：" + format + "，请点击填写。" + REMIND_MESSAGE_SUFFIX_APPROVE;
            // Writes the full HTML body to standard output before the push is attempted.
            System.out.println("todoContent :"+todoContent);

            try {

                // target_type and impflag come from ReminderConstant; the returned retjson, or
                // null on a non-zero retcode, is passed straight back.
                String remind = reminderServicePush(Integer.valueOf(APP_ID), APP_KEY, refno, REMINDER_TYPE_CODE, ReminderConstant.TARGET_TYPE, target_ids, todoContent, url, ReminderConstant.IMPFLAG);
                // Logs a fixed masked string so the key itself never reaches the console.
                System.out.println("APP_KEY : ******");

                return remind;

            } catch (Exception e) {
                // After printing the trace, control falls through to the final return null, so
                // callers cannot tell a failed push from a disabled switch.
                e.printStackTrace();
            }
        }

        return null;
    }

    public String remind(String ids) {


        if (on_off) {

            String refno = System.currentTimeMillis() + "";


            String target_ids = ids;
            String remindContent = REMIND_MESSAGE_PREFIX + content + REMIND_MESSAGE_APPROVE + "您填写的个人信息已被退回，请点击修改。" + REMIND_MESSAGE_SUFFIX_APPROVE;

            try {

                String remind = reminderServicePush(Integer.valueOf(APP_ID), APP_KEY, refno, REMINDER_TYPE_CODE, ReminderConstant.TARGET_TYPE, target_ids, remindContent, url, ReminderConstant.IMPFLAG);
                System.out.println("APP_KEY : ******");

                return remind;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public String complete(String ids) {



        if (on_off) {

            // The ids argument is sent as the refno to complete, so callers must pass the refno of
            // the earlier push, not user ids.
            String refno = ids;
            try {
                String complete = todoServiceComplete(Integer.valueOf(APP_ID), APP_KEY, refno);
                return complete;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }


    /**
     * Posts one reminder and returns retjson as text when retcode is "0", otherwise null. A
     * response that is not a JSON object makes parseObj throw, so callers must catch it.
     */
    public String reminderServicePush(
            long app_id, String app_key, String refno, String reminder_type_code,
            String target_type, String target_ids, String content, String url, int impflag
    ) {

        // The path already starts with a slash, so HOST supplies only scheme, host and optional
        // port.
        String api_url = HOST + APP_URL_REMINDER;
        // SimpleDateFormat is not thread-safe, so each call builds its own. The pattern yields a
        // 14-digit local-time stamp to the second. The same value is both signed and posted, so
        // both must come from this one string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Calendar c = Calendar.getInstance();

        Date curTime = c.getTime();
        String timestamp = sdf.format(curTime);

        // The server rebuilds this HMAC-SHA1 input from the same fields joined in exactly this
        // order with no separators. Reordering, adding a field, or changing any value after this
        // line breaks the sign. Numbers enter as decimal text, so app_id 12 and impflag 1 give a
        // string that starts with "12" and ends with url followed by "1".
        String data = app_id + timestamp + refno + reminder_type_code + target_type + target_ids + content + url + impflag;
        String sign = AuthUtil.HMACSHA1(data, app_key);
        String sign_method = ReminderConstant.SIGN_METHOD;

        // Field order in the map does not matter; the field names and values must match what was
        // signed above for the server to verify the sign.
        Map<String, String> postData = new HashMap<String, String>();
        postData.put("app_id", String.valueOf(app_id));
        postData.put("reminder_type_code", reminder_type_code);
        postData.put("timestamp", timestamp);
        postData.put("sign", sign);
        postData.put("sign_method", sign_method);

        postData.put("refno", refno);
        postData.put("target_type", target_type);
        postData.put("target_ids", target_ids);
        postData.put("content", content);
        postData.put("url", url);
        postData.put("impflag", String.valueOf(impflag));
        // The response text goes straight into parseObj with no null or status check.
        String resp = HttpClientFactory.getInstance().goExePost(api_url, postData);
        JSONObject jsonObject = JSONUtil.parseObj(resp);
        System.out.println("todoServicePush jsonObject = " + jsonObject.toString());

        // Comparing as "0".equals(retcode) means a missing retcode yields null instead of a
        // NullPointerException.
        String retcode = jsonObject.getStr("retcode");
        if ("0".equals(retcode)) {
            String retjson = jsonObject.getStr("retjson");
            return retjson;
        }

        return null;
    }

    /**
     * Unlike reminderServicePush, this reads retjson as an object and returns only its refno.
     */
    public String todoServicePush(long app_id, String app_key, String refno, String message_type_code, String target_type, String target_ids, String content, String url, String do_step) {

        // Differs from reminderServicePush in the fields it sends: message_type_code replaces
        // reminder_type_code, and do_step replaces impflag, both in the signed string and in the
        // post.
        String api_url = HOST + URL_TODOSERVICE_PUSH;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Calendar c = Calendar.getInstance();

        Date curTime = c.getTime();

        String timestamp = sdf.format(curTime);

        // Same ordering rule as the reminder sign, with do_step last; an empty do_step adds
        // nothing to the signed text but is still posted.
        String data = app_id + timestamp + refno + message_type_code + target_type + target_ids + content + url + do_step;
        String sign = AuthUtil.HMACSHA1(data, app_key);
        String sign_method = ReminderConstant.SIGN_METHOD;
        Map<String, String> postData = new HashMap<String, String>();
        postData.put("app_id", String.valueOf(app_id));
        postData.put("timestamp", timestamp);
        postData.put("sign", sign);
        postData.put("sign_method", sign_method);

        postData.put("refno", refno);
        postData.put("message_type_code", message_type_code);
        postData.put("target_type", target_type);
        postData.put("target_ids", target_ids);
        postData.put("content", content);
        postData.put("url", url);
        postData.put("do_step", do_step);

        String resp = HttpClientFactory.getInstance().goExePost(api_url, postData);
        JSONObject jsonObject = JSONUtil.parseObj(resp);
        System.out.println("todoServicePush jsonObject = " + jsonObject.toString());

        String retcode = jsonObject.getStr("retcode");
        if ("0".equals(retcode)) {
            String retMessage = jsonObject.getStr("retjson");

            // The refno is read from the nested retjson object, so a successful reply must carry
            // retjson as a JSON object, not as plain text.
            JSONObject retjson = jsonObject.getJSONObject("retjson");
            return retjson.getStr("refno");
        }

        return null;
    }

    /**
     * Signs and posts only app_id, timestamp, sign, sign_method and refno; returns the refno from
     * retjson on retcode "0", otherwise null.
     */
    public String todoServiceComplete(long app_id, String app_key, String refno) {

        System.out.println("todoServiceComplete 需厂商自行实现 ");
        String api_url = HOST + URL_TODOSERVICE_COMPLETE;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Calendar c = Calendar.getInstance();

        Date curTime = c.getTime();
        String timestamp = sdf.format(curTime);

        // Completing signs only app id, timestamp and refno, in that order.
        String data = app_id + timestamp + refno;
        String sign = AuthUtil.HMACSHA1(data, app_key);
        String sign_method = ReminderConstant.SIGN_METHOD;
        Map<String, String> postData = new HashMap<String, String>();
        postData.put("app_id", String.valueOf(app_id));
        postData.put("timestamp", timestamp);
        postData.put("sign", sign);
        postData.put("sign_method", sign_method);

        postData.put("refno", refno);
        String resp = HttpClientFactory.getInstance().goExePost(api_url, postData);
        // As in the other signed calls, a reply that is not a JSON object throws from here;
        // complete catches it.
        JSONObject jsonObject = JSONUtil.parseObj(resp);
        System.out.println("todoServicePush jsonObject = " + jsonObject.toString());

        String retcode = jsonObject.getStr("retcode");
        if ("0".equals(retcode)) {
            String retMessage = jsonObject.getStr("retjson");

            JSONObject retjson = jsonObject.getJSONObject("retjson");
            return retjson.getStr("refno");
        }

        return null;
    }


    /**
     * Runs a to-do push without Spring, so it uses the static Variable constants in place of the
     * injected fields. Only the static anchor constants of this class are reachable here.
     */
    public static void main(String args[]) {

        String content1 = "https://admin-test.campus.example/api/portal-thirdpart/v1/openApi/sso/login?targetUrl=https%3A%2F%2Fpc-test.campus.example%2F%23%2Fbasedata%2FstudentInfoCollect%2FstudentInfoCollectBatch";
        // The refno is the launch time in epoch milliseconds, so each run sends a new refno.
        String refno = System.currentTimeMillis() + "";


        String content = "您填写的个人信息已被退回，请" + REMIND_MESSAGE_PREFIX + "https://admin-test.campus.example/api/portal-thirdpart/v1/openApi/sso/login?targetUrl=https%3A%2F%2Fpc-test.campus.example%2F%23%2Fbasedata%2FstudentInfoCollect%2FstudentInfoCollectBatch" + REMIND_MESSAGE_APPROVE + "点击" + REMIND_MESSAGE_SUFFIX_APPROVE +"修改";

        String url = "https://admin-test.campus.example/api/portal-thirdpart/v1/openApi/sso/login?targetUrl=https%3A%2F%2Fapp-test.campus.example%2F%23%2Fpages%2Fstuwork%2Fstudent%2FstudentInfoCollect%2Fbatch-list%3Fauth%3D";


        String target_ids = "2000000001";


        // Passed as do_step; it is both signed and posted as an empty string.
        String do_step = "";


        // The content argument wraps the anchor between fixed text before and after it, while url
        // goes in its own field.
        Reminder.todoServicePushTest(Variable.APP_ID, Variable.APP_KEY, refno, Variable.TODO_TYPE_CODE, ReminderConstant.TARGET_TYPE, target_ids, "个人信息采集已开启，请"+REMIND_MESSAGE_PREFIX+"https://admin-test.campus.example/api/portal-thirdpart/v1/openApi/sso/login?targetUrl=https%3A%2F%2Fpc-test.campus.example%2F%23%2Fbasedata%2FstudentInfoCollect%2FstudentInfoCollectBatch"+REMIND_MESSAGE_APPROVE+"点击"+REMIND_MESSAGE_SUFFIX_APPROVE+"填写", url, do_step);

    }


    public static void todoServicePushTest(long app_id, String app_key, String refno, String message_type_code, String target_type, String target_ids, String content, String url, String do_step) {

        String api_url = Variable.URL_TODOSERVICE_PUSH;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Calendar c = Calendar.getInstance();

        Date curTime = c.getTime();

        String timestamp = sdf.format(curTime);


        String data = app_id + timestamp + refno + message_type_code + target_type + target_ids + content + url + do_step;
        String sign = AuthUtil.HMACSHA1(data, app_key);
        String sign_method = ReminderConstant.SIGN_METHOD;
        Map<String, String> postData = new HashMap<String, String>();
        postData.put("app_id", String.valueOf(app_id));
        postData.put("timestamp", timestamp);
        postData.put("sign", sign);
        postData.put("sign_method", sign_method);

        postData.put("refno", refno);
        postData.put("message_type_code", message_type_code);
        postData.put("target_type", target_type);
        postData.put("target_ids", target_ids);
        postData.put("content", content);
        postData.put("url", url);
        postData.put("do_step", do_step);

        // As in the instance methods, a reply that is not a JSON object throws from parseObj;
        // nothing here catches it.
        String resp = HttpClientFactory.getInstance().goExePost(api_url, postData);
        JSONObject jsonObject = JSONUtil.parseObj(resp);
        String retcode = jsonObject.getStr("retcode");
        System.out.println("todoServicePush jsonObject = " + jsonObject.toString());
        System.out.println("todoServicePush retcode = " + retcode);

    }


    /**
     * Static reminder push against Variable.APP_URL_REMINDER that prints the raw response without
     * parsing it.
     */
    public static void reminderPushTest(long app_id, String app_key, String refno, String reminder_type_code, String target_type, String target_ids, String content, String url, int impflag) {


        // Used as the complete endpoint URL, with no HOST prefix.
        String api_url = Variable.APP_URL_REMINDER;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Calendar c = Calendar.getInstance();

        Date curTime = c.getTime();

        String timestamp = sdf.format(curTime);


        String data = app_id + timestamp + refno + reminder_type_code + target_type + target_ids + content + url + impflag;
        String sign = AuthUtil.HMACSHA1(data, app_key);
        String sign_method = ReminderConstant.SIGN_METHOD;

        Map<String, String> postData = new HashMap<String, String>();
        postData.put("app_id", String.valueOf(app_id));
        postData.put("reminder_type_code", reminder_type_code);
        postData.put("timestamp", timestamp);
        postData.put("sign", sign);
        postData.put("sign_method", sign_method);

        postData.put("refno", refno);
        postData.put("target_type", target_type);
        postData.put("target_ids", target_ids);
        postData.put("content", content);
        postData.put("url", url);
        postData.put("impflag", String.valueOf(impflag));
        // Unlike reminderServicePush, the response is printed as raw text without parsing, so a
        // non-JSON reply does not throw here.
        String response = HttpClientFactory.getInstance().goExePost(api_url, postData);
        System.out.println("reminderServicePush resp = " + response);

    }


    /**
     * With isV2, the portal message util gets plain text, and the link goes in handleUrl.
     * Otherwise the link is wrapped as HTML inside the content and the url field is sent empty.
     * Failures on the older path are printed, not thrown.
     */
    public void autoRemindForApprove(String teacherNo, Integer count) {
        //升级版提醒
        if(isV2){
            // The task id is the current epoch milliseconds and is not returned, so this message
            // cannot be completed later through completeTransaction.
            String refno = System.currentTimeMillis() + "";
            // count is concatenated as text, so a null count appears as the word null in the
            // message.
            String remindContent = "您有" + count + "个学生信息采集待审核，请点击学生信息采集-采集进度查询菜单办理。";
            Map<String, String> params = new HashMap();
            params.put("typeCode", REMINDER_TYPE_CODE);
            params.put("taskId", refno);
            params.put("target", teacherNo);
            // The older path below uses the same collectTodoContent value, but as the href inside
            // the HTML content instead of as handleUrl.
            params.put("handleUrl", collectTodoContent);
            params.put("content", remindContent);
            // businessId is sent as an empty string, so these messages carry no business
            // identifier.
            params.put("businessId", "");
            PortalMessageUtil.getInstance().sendMessage(params);
        }else{
            String refno = System.currentTimeMillis() + "";
            // Same approval text as the V2 branch, wrapped in an anchor that links to
            // collectTodoContent.
            String remindContent = REMIND_MESSAGE_PREFIX  + collectTodoContent  + REMIND_MESSAGE_APPROVE + "您有" + count + "个学生信息采集待审核，请点击学生信息采集-采集进度查询菜单办理。" + REMIND_MESSAGE_SUFFIX_APPROVE;
            String target_ids = teacherNo;
            try {
                // The empty url is still part of the signed string, so the posted value must stay
                // empty too.
                String remind = reminderServicePush(Integer.valueOf(APP_ID), APP_KEY, refno, REMINDER_TYPE_CODE, ReminderConstant.TARGET_TYPE, target_ids, remindContent, "", ReminderConstant.IMPFLAG);
                System.out.println("APP_KEY : ******");
                // remind is null when retcode is not "0", so a rejected push shows up only as this
                // printed null.
                System.out.println("remind : "+ remind);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the portal message util directly with no on_off check. The task id is the current epoch
     * milliseconds and is not returned to the caller.
     */
    public void startTransaction(String studentNo, String batchName, Date endTime){
        // The same epoch-millisecond value serves as the task id; callers that later call
        // completeTransaction need this id, which this method does not return.
        String taskId = System.currentTimeMillis() + "";
        String format = DateUtil.format(endTime, DateUtil.PATTERN_DATE);
        String remindContent = batchName + "已发布，收集截止日期：" + format + "，请点击填写。";
        Map<String, String> params = new HashMap();
        params.put("typeCode", REMINDER_TYPE_CODE);
        params.put("taskId", taskId);
        params.put("target", studentNo);
        params.put("handleUrl", content);
        params.put("content", remindContent);
        params.put("businessId", "");
        PortalMessageUtil.getInstance().sendMessage(params);
    }

    /**
     * batchId must not be null, since toString is called on it directly.
     */
    public void completeTransaction(String taskId, String studentNo, Long batchId){
        Map<String, String> params = new HashMap();
        params.put("typeCode", TODO_TYPE_CODE);
        params.put("taskId", taskId);
        params.put("handler", studentNo);
        // The batch id becomes businessId, whereas startTransaction sends businessId as an empty
        // string.
        params.put("businessId", batchId.toString());
        PortalMessageUtil.getInstance().completeTransaction(params);
    }

    /**
     * Portal-message form of remind(): plain text content, the configured content value as
     * handleUrl, and no on_off check.
     */
    public void remindV2(String studentNo) {
        String remindContent = "您填写的个人信息已被退回，请点击修改。";
        Map<String, String> params = new HashMap();
        params.put("typeCode", REMINDER_TYPE_CODE);
        // A fresh epoch-millisecond task id for each call, also not returned to the caller.
        params.put("taskId", System.currentTimeMillis() + "");
        params.put("target", studentNo);
        params.put("handleUrl", content);
        params.put("content", remindContent);
        params.put("businessId", "");
        PortalMessageUtil.getInstance().sendMessage(params);
    }
}
