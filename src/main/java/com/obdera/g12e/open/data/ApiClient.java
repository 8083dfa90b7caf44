/*
 * Sends one HTTP request through HttpUtil and turns the text reply into model objects with
 * DataParser, choosing the parser by exact match on the URL string. Topic lists are also written
 * to the local database through TopicDao before they are returned. The result is null when the
 * reply is empty, the URL matches no branch, or DataParser rejects the reply.
 */
package com.obdera.g12e.open.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

import com.obdera.g12e.open.database.dao.TopicDao;
import com.obdera.lib.util.HttpUtil;
import com.obdera.g12e.open.util.StringUtils;

import org.json.JSONException;

public class ApiClient {

  public static Object request(String url, Map params, boolean sign, Context context) throws JSONException {
  	String response;
    // The sign flag only chooses which HttpUtil.request overload is called.
    if (sign)
      response = HttpUtil.request(url, params);
    else {
      response = HttpUtil.request(url, params, null);
    }
    Object obj = null;
    if (StringUtils.isNotEmpty(response)) {
      DataParser dataParser = new DataParser();
      if ("http://courses.example/api/courseList.shtm".equals(url)) {
        obj = dataParser.parseCourses(context, response);
      } else if ("http://courses.example/api/topicList.shtm".equals(url)) {
        obj = dataParser.parseTopics(context, response);
        TopicDao topicDao = new TopicDao(context);
        topicDao.saveTopics((ArrayList)obj);
      } else if ("http://courses.example/api/topicDetail.shtm".equals(url)) {
        obj = dataParser.parseCourses(context, response);
      } else if ("http://courses.example/api/subjectCount.shtm".equals(url)) {
        obj = dataParser.parseSubjects(context, response);
      }
    } 
    return obj;
  }
}
