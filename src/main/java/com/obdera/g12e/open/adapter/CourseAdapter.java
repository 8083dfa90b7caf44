/*
 * Binds a list of courses to list rows showing title, subject or duration, teacher, and a download
 * button whose look follows each course's download state. getView reuses rows through ViewHolder
 * and attaches a DownloadClickListener that calls back into startDownload. startDownload queues an
 * entry on the application, saves the download once in the database, starts DownloadService and
 * adds the course id to downloadIds, the list getView checks to pick the progress display.
 */
package com.obdera.g12e.open.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.lib.util.NetworkUtil;
import com.obdera.common.widget.ToastUtil;
import com.obdera.g12e.open.R;
import com.obdera.g12e.open.config.AppPreferences;
import com.obdera.g12e.open.config.StoragePaths;
import com.obdera.g12e.open.database.dao.CourseDao;
import com.obdera.g12e.open.download.DownloadService;
import com.obdera.g12e.open.model.Course;
import com.obdera.g12e.open.model.DownloadEntry;
import com.obdera.g12e.open.ui.ModelApplication;

import java.util.ArrayList;
import java.util.List;

public class CourseAdapter
  extends BaseAdapter
{
  /**
   * Indexed by the numeric subjectId: index 0 is empty, so ids 1 to 10 map to names and any other
   * value makes getView throw.
   */
  private final String[] subjectNames = { "", "语文", "数学", "外语", "物理", "化学", "生物", "历史", "地理", "政治", "其它" };
  private LayoutInflater inflater;
  private ArrayList<Course> courseList = new ArrayList();
  private int layoutId;
  Context context;
  private ModelApplication application;
  private CourseDao courseDao;
  /**
   * Course ids whose download has been started. The caller's list is held by reference, and
   * startDownload appends to it.
   */
  private List downloadIds;
  private boolean showSubject;

  public CourseAdapter(Context context, ModelApplication application, int layoutId, ArrayList<Course> courseList, List downloadIds, boolean showSubject)
  {
    this.inflater = LayoutInflater.from(context);
    this.layoutId = layoutId;
    this.context = context;
    this.application = application;
    this.downloadIds = downloadIds;
    this.courseDao = new CourseDao(context);
    this.courseList = courseList;
    this.showSubject = showSubject;
  }

  public int getCount()
  {
    return this.courseList.size();
  }

  public Course getCourse(int position)
  {
    if (position < this.courseList.size())
    {
      return this.courseList.get(position);
    }
    return null;
  }

  public Object getItem(int position)
  {
    return getCourse(position);
  }

  public long getItemId(int position)
  {
    if (position < this.courseList.size())
      return position;
    return 0L;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    Course course = this.courseList.get(position);
    ViewHolder holder = null;
    // A recycled row keeps its ViewHolder in its tag, so findViewById runs only for a newly
    // inflated row or one whose tag holds something else.
    if (convertView == null)
      convertView = this.inflater.inflate(this.layoutId, null);
    if ((convertView.getTag() instanceof ViewHolder))
      holder = (ViewHolder)convertView.getTag();
    if (holder == null)
    {
      holder = new ViewHolder(this);
      convertView.setTag(holder);
      holder.titleView = ((TextView)convertView.findViewById(R.id.text1));
      holder.infoView = ((TextView)convertView.findViewById(R.id.text2));
      holder.teacherView = ((TextView)convertView.findViewById(R.id.text3));
      holder.downloadButton = ((Button)convertView.findViewById(R.id.downloadButton));
    }
    holder.titleView.setText(course.getCourseName());
    // Subject id and video length are strings parsed as integers. The length is treated as seconds
    // and shown in whole minutes, so 150 becomes 2; a length of zero or less shows as unknown.
    if (this.showSubject)
      holder.infoView.setText("科目：" + this.subjectNames[Integer.valueOf(course.getSubjectId()).intValue()]);
    else if (Integer.valueOf(course.getVideoLength()).intValue() > 0)
      holder.infoView.setText("时长：" + Integer.valueOf(course.getVideoLength()).intValue() / 60 + "分钟");
    else
      holder.infoView.setText("时长：未知");
    holder.teacherView.setText("授课教师：" + course.getTeacher());
    // Courses started through this adapter show progress. When nothing has been downloaded yet,
    // the button reads as downloaded if the status is 1 and as 0% otherwise.
    if (this.downloadIds.contains(course.getCourseId()))
    {
      if (course.getDownloadSize() == 0)
      {
        holder.downloadButton.setBackgroundResource(0);
        if (course.getDownloadStatus() == 1)
          holder.downloadButton.setText("已下载");
        else
          holder.downloadButton.setText("0%");
      }
      else
      {
        // The percent is the downloaded size divided by one hundredth of the total; with integer
        // sizes, 2500 of 10000 gives 2500 / 100 = 25%. Exactly 100% is relabelled as downloaded,
        // and if the calculation throws, the stop icon is shown instead.
        try
        {
          holder.downloadButton.setBackgroundResource(0);
          holder.downloadButton.setText(course.getDownloadSize() / (course.getSize() / 100) + "%");
          if ("100%".equals(holder.downloadButton.getText()))
            holder.downloadButton.setText("已下载");
        }
        catch (Exception e)
        {
          e.printStackTrace();
          holder.downloadButton.setBackgroundResource(R.drawable.stop);
          holder.downloadButton.setText("");
        }
      }
    }
    else if ((course.getDownloadSize() != 0) && (course.getDownloadSize() == course.getSize()))
    {
      // For courses not started here, equal non-zero sizes or status 1 both mean finished. Status
      // 0 shows the stop icon, the only state in which DownloadClickListener acts.
      holder.downloadButton.setText("已下载");
      holder.downloadButton.setBackgroundResource(0);
    }
    else if (course.getDownloadStatus() == 1)
    {
      holder.downloadButton.setText("已下载");
      holder.downloadButton.setBackgroundResource(0);
    }
    else if (course.getDownloadStatus() == 0)
    {
      holder.downloadButton.setBackgroundResource(R.drawable.stop);
      holder.downloadButton.setText("");
    }
    else if (course.getDownloadSize() == 0)
    {
      if (course.getDownloadStatus() != 1)
      {
        holder.downloadButton.setBackgroundResource(0);
        holder.downloadButton.setText("0%");
      }
    }
    else
    {
      // This uses the same percentage rule for partly downloaded courses whose status is neither 0
      // nor 1.
      try
      {
        holder.downloadButton.setBackgroundResource(0);
        holder.downloadButton.setText(course.getDownloadSize() / (course.getSize() / 100) + "%");
        if ("100%".equals(holder.downloadButton.getText()))
          holder.downloadButton.setText("已下载");
      }
      catch (Exception e)
      {
        e.printStackTrace();
        holder.downloadButton.setBackgroundResource(R.drawable.stop);
        holder.downloadButton.setText("");
      }
    }
    // A new listener on each bind ties the button to this row's current course, because a recycled
    // view would otherwise keep the previous course.
    holder.downloadButton.setOnClickListener(new DownloadClickListener(this, course));
    return convertView;
  }

  public void notifyDataSetChanged()
  {
    super.notifyDataSetChanged();
  }

  public void startDownload(String courseId, String videoUrl, String courseName, String videoLength, String teacher, String subjectId, String publishTime)
  {
    if (NetworkUtil.isNetworkAvailable(this.context))
    {
      DownloadEntry entry = new DownloadEntry();
      entry.setTitle(subjectId);
      // courseId must be a numeric string, or Integer.valueOf throws before anything is queued.
      entry.setSize(Integer.valueOf(courseId).intValue());
      entry.setFileName(courseId);
      entry.setName(courseName);
      entry.setPath(videoUrl);
      this.application.getCourseList().add(entry);
      // The database row is written once per subject and course pair. The saved path is the
      // download directory, followed by / and the subject id.
      if (!this.courseDao.hasDownload(subjectId, courseId))
      {
        this.courseDao.saveDownload(subjectId, courseId, courseName, videoLength, teacher, String.format("%s%s%s", AppPreferences.getInstance().getDownloadPath(StoragePaths.getDownloadDirName()), "/", subjectId), videoUrl, publishTime);
      }
      this.context.startService(new Intent(this.context, DownloadService.class));
      // Adding the id and refreshing switches this row to the progress display on the next
      // getView.
      this.downloadIds.add(courseId);
      notifyDataSetChanged();
      ToastUtil.show(this.context, "开始下载");
      return;
    }
    ToastUtil.show(this.context, "请连接网络");
  }
}
