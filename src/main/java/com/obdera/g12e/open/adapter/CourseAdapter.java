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
   * Indexed by the numeric subject id, e.g. "2" maps to 数学 and "10" to 其它. An id that is not a
   * number, or is above 10, throws in getView.
   */
  private final String[] subjectNames = { "", "语文", "数学", "外语", "物理", "化学", "生物", "历史", "地理", "政治", "其它" };
  private LayoutInflater inflater;
  private ArrayList<Course> courseList = new ArrayList();
  private int layoutId;
  Context context;
  private ModelApplication application;
  private CourseDao courseDao;
  private List downloadIds;
  private boolean showSubject;

  /**
   * The adapter keeps the caller's lists without copying them. Later changes by the caller appear
   * after notifyDataSetChanged. startDownload adds to downloadIds, so that list must be
   * modifiable.
   */
  public CourseAdapter(Context paramContext, ModelApplication paramModelApplication, int paramInt, ArrayList<Course> paramArrayList, List paramList, boolean paramBoolean)
  {
    this.inflater = LayoutInflater.from(paramContext);
    this.layoutId = paramInt;
    this.context = paramContext;
    this.application = paramModelApplication;
    this.downloadIds = paramList;
    this.courseDao = new CourseDao(paramContext);
    this.courseList = paramArrayList;
    this.showSubject = paramBoolean;
  }

  public int getCount()
  {
    return this.courseList.size();
  }

  /**
   * Returns null for indices at or past the end; a negative index still throws.
   */
  public Course getCourse(int paramInt)
  {
    if (paramInt < this.courseList.size())
    {
      Course localCourse = (Course)this.courseList.get(paramInt);
      return localCourse;
    }
    return null;
  }

  public Object getItem(int paramInt)
  {
    return getCourse(paramInt);
  }

  /**
   * Falls back to 0 past the end, so ids are distinct only for valid positions.
   */
  public long getItemId(int paramInt)
  {
    if (paramInt < this.courseList.size())
      return paramInt;
    return 0L;
  }

  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    Course localCourse = (Course)this.courseList.get(paramInt);
    ViewHolder localObject = null;
    if (paramView == null)
      paramView = this.inflater.inflate(this.layoutId, null);
    // Checks the tag's type so that a recycled view carrying some other tag gets a fresh holder
    // instead of a failing cast.
    if ((paramView.getTag() instanceof ViewHolder))
      localObject = (ViewHolder)paramView.getTag();
    if (localObject == null)
    {
      localObject = new ViewHolder(this);
      paramView.setTag(localObject);
      localObject.titleView = ((TextView)paramView.findViewById(R.id.text1));
      localObject.infoView = ((TextView)paramView.findViewById(R.id.text2));
      localObject.teacherView = ((TextView)paramView.findViewById(R.id.text3));
      localObject.downloadButton = ((Button)paramView.findViewById(R.id.downloadButton));
    }
    localObject.titleView.setText(localCourse.getCourseName());
    // Subject mode shows the subject name. Otherwise videoLength is parsed and divided by 60 with
    // truncation, e.g. 150 gives "时长：2分钟". A non-numeric length throws here uncaught.
    if (this.showSubject)
      localObject.infoView.setText("科目：" + this.subjectNames[Integer.valueOf(localCourse.getSubjectId()).intValue()]);
    else if (Integer.valueOf(localCourse.getVideoLength()).intValue() > 0)
      localObject.infoView.setText("时长：" + Integer.valueOf(localCourse.getVideoLength()).intValue() / 60 + "分钟");
    else
      localObject.infoView.setText("时长：未知");
    localObject.teacherView.setText("授课教师：" + localCourse.getTeacher());
    // Courses whose ids are in downloadIds show progress. With 0 bytes downloaded the button reads
    // "已下载" when status is 1, otherwise "0%".
    if (this.downloadIds.contains(localCourse.getCourseId()))
    {
      if (localCourse.getDownloadSize() == 0)
      {
        localObject.downloadButton.setBackgroundResource(0);
        if (localCourse.getDownloadStatus() == 1)
          localObject.downloadButton.setText("已下载");
        else
          localObject.downloadButton.setText("0%");
      }
      else
      {
        try
        {
          localObject.downloadButton.setBackgroundResource(0);
          // The percentage is downloadSize / (size / 100) in integer math, e.g. 5000 / (20000 /
          // 100) = 25, giving "25%". A size under 100 makes the divisor 0; the ArithmeticException
          // is caught and the stop icon is shown instead.
          localObject.downloadButton.setText(Integer.valueOf(localCourse.getDownloadSize()).intValue() / (Integer.valueOf(localCourse.getSize()).intValue() / 100) + "%");
          // Only the exact text "100%" is replaced. Truncation leaves values such as "99%" as
          // numbers.
          if ("100%".equals(localObject.downloadButton.getText()))
            localObject.downloadButton.setText("已下载");
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
          localObject.downloadButton.setBackgroundResource(R.drawable.stop);
          localObject.downloadButton.setText("");
        }
      }
    }
    else if ((localCourse.getDownloadSize() != 0) && (localCourse.getDownloadSize() == localCourse.getSize()))
    {
      localObject.downloadButton.setText("已下载");
      localObject.downloadButton.setBackgroundResource(0);
    }
    else if (localCourse.getDownloadStatus() == 1)
    {
      localObject.downloadButton.setText("已下载");
      localObject.downloadButton.setBackgroundResource(0);
    }
    else if (localCourse.getDownloadStatus() == 0)
    {
      localObject.downloadButton.setBackgroundResource(R.drawable.stop);
      localObject.downloadButton.setText("");
    }
    else if (localCourse.getDownloadSize() == 0)
    {
      if (localCourse.getDownloadStatus() != 1)
      {
        localObject.downloadButton.setBackgroundResource(0);
        localObject.downloadButton.setText("0%");
      }
    }
    else
    {
      try
      {
        localObject.downloadButton.setBackgroundResource(0);
        localObject.downloadButton.setText(Integer.valueOf(localCourse.getDownloadSize()).intValue() / (Integer.valueOf(localCourse.getSize()).intValue() / 100) + "%");
        if ("100%".equals(localObject.downloadButton.getText()))
          localObject.downloadButton.setText("已下载");
      }
      catch (Exception localException1)
      {
        localException1.printStackTrace();
        localObject.downloadButton.setBackgroundResource(R.drawable.stop);
        localObject.downloadButton.setText("");
      }
    }
    // Each bind creates a new listener holding this row's course, so a recycled view never acts on
    // the previous course.
    localObject.downloadButton.setOnClickListener(new DownloadClickListener(this, localCourse));
    return paramView;
  }

  public void notifyDataSetChanged()
  {
    super.notifyDataSetChanged();
  }

  /**
   * Argument order is courseId, videoUrl, courseName, videoLength, teacher, subjectId,
   * publishTime, as DownloadClickListener passes them. Without a network connection only a toast
   * is shown and nothing is queued.
   */
  public void startDownload(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7)
  {
    if (NetworkUtil.isNetworkAvailable(this.context))
    {
      DownloadEntry localDownloadEntry = new DownloadEntry();
      localDownloadEntry.setTitle(paramString6);
      localDownloadEntry.setSize(Integer.valueOf(paramString1).intValue());
      localDownloadEntry.setFileName(paramString1);
      localDownloadEntry.setName(paramString3);
      localDownloadEntry.setPath(paramString2);
      // The entry goes onto the application's list on every call, even when the database row
      // already exists.
      this.application.getCourseList().add(localDownloadEntry);
      // The insert is skipped when hasDownload already reports this subject and course id, so
      // repeated clicks add no duplicate rows.
      if (!this.courseDao.hasDownload(paramString6, paramString1))
      {
        Object[] arrayOfObject = new Object[3];
        arrayOfObject[0] = AppPreferences.getInstance().getDownloadPath(StoragePaths.getDownloadDirName());
        arrayOfObject[1] = "/";
        arrayOfObject[2] = paramString6;
        // The stored local path is the download directory, then "/", then the subject id.
        this.courseDao.saveDownload(paramString6, paramString1, paramString3, paramString4, paramString5, String.format("%s%s%s", arrayOfObject), paramString2, paramString7);
      }
      // Starting a service that is already running sends it another start command instead of
      // creating a second instance.
      this.context.startService(new Intent(this.context, DownloadService.class));
      // Adding the id switches this row to the progress display on the refresh that follows.
      this.downloadIds.add(paramString1);
      notifyDataSetChanged();
      ToastUtil.show(this.context, "开始下载");
      return;
    }
    ToastUtil.show(this.context, "请连接网络");
  }
}
