/*
 * Converts JSON replies into lists or maps of model objects. Each method reads the top-level
 * "code" field and builds a result only when it equals "1"; an empty string or any other code
 * gives null. A malformed document or a missing required key throws JSONException to the caller.
 */
package com.obdera.g12e.open.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import com.obdera.g12e.open.model.Course;
import com.obdera.g12e.open.model.Subject;
import com.obdera.g12e.open.model.Topic;
import com.obdera.g12e.open.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataParser {

  public ArrayList parseTopics(Context context, String json) throws JSONException{
    ArrayList topicList = null;
    if(StringUtils.isNotEmpty(json)){
      JSONObject job = new JSONObject(json);
      String errCode = job.getString("code");
      if("1".equals(errCode)){
        topicList = new ArrayList();
        // Each topiclist entry must carry topictitle, topicdesc, img and topicid, all read as
        // strings.
        JSONArray topicArray = job.getJSONArray("topiclist");
        for(int i =0;i<topicArray.length();i++){
          Topic topic = new Topic();
          JSONObject jo = topicArray.getJSONObject(i);
          topic.setTopicTitle(jo.getString("topictitle"));
          topic.setTopicDesc(jo.getString("topicdesc"));
          topic.setImg(jo.getString("img"));
          topic.setTopicId(jo.getString("topicid"));
          topicList.add(topic);
        }
        return topicList;
      }

    }
    return null;
  }

  public ArrayList parseSubjects(Context context, String json) throws JSONException{
    ArrayList subjectList = null;
    if(StringUtils.isNotEmpty(json)){
      JSONObject job = new JSONObject(json);
      String errCode = job.getString("code");
      if("1".equals(errCode)){
        subjectList = new ArrayList();
        JSONArray subjectArray = job.getJSONArray("subjects");
        for(int i =0;i<subjectArray.length();i++){
          Subject subject = new Subject();
          JSONObject jo = subjectArray.getJSONObject(i);
          subject.setSubjectName(jo.getString("subjectname"));
          subject.setCourseCount(jo.getString("coursecount"));
          subject.setSubjectId(jo.getString("subjectid"));
          subjectList.add(subject);
        }
        return subjectList;
      }
    }
    return null;
  }

  /**
   * Returns a map with "courselist" (ArrayList of Course), "total" (a string) and, when present
   * and non-empty, "courseidlist" split on commas into a String array.
   */
  public HashMap parseCourses(Context context, String json) throws JSONException{
    HashMap result = null;
    if(StringUtils.isNotEmpty(json)){
      JSONObject job = new JSONObject(json);
      String errCode = job.getString("code");
      // total is read before the code check, so a reply without it throws even when code is not
      // "1".
      String total = job.getString("total");
      if("1".equals(errCode)){
        result = new HashMap();
        ArrayList courseList = new ArrayList();
        // The list goes into the map before it is filled; the map holds the same object, so the
        // loop's additions appear in the result.
        result.put("courselist", courseList);
        result.put("total", total);
        if(job.has("courseidlist")){
          String courseidlist = job.getString("courseidlist");
          if(StringUtils.isNotEmpty(courseidlist)){
            // Example: "12,40,7" becomes {"12","40","7"}; a key that is present but empty adds
            // nothing to the map.
            String[] courseids = courseidlist.split(",");
            result.put("courseidlist", courseids);
          }
        }
        JSONArray courseArray = job.getJSONArray("courselist");
        for(int i = 0;i<courseArray.length();i++){
          Course course = new Course();
          JSONObject jo = courseArray.getJSONObject(i);
          course.setSubjectId(jo.getString("subjectid"));
          course.setPublishTime(jo.getString("publishtime"));
          course.setCourseId(jo.getString("courseid"));
          course.setCourseName(jo.getString("coursename"));
          course.setTeacher(jo.getString("teacher"));
          // Every video URL gets "?sid" appended, so "v/1.mp4" becomes "v/1.mp4?sid".
          course.setVideoUrl(jo.getString("videourl")+"?sid");
          course.setVideoLength(jo.getString("videolength"));
          courseList.add(course);
        }
        return result;
      }
    }
    return null;
  }


}
