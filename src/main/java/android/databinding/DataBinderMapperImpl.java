/*
 * Translates between layout resource ids, the tag strings carried by layout root views, and
 * binding-variable names for data binding. getDataBinder checks a root view's tag against the
 * layout id and builds the matching binding class. getLayoutId does the reverse lookup from tag to
 * id. convertBrIdToString turns a numeric variable id into its name through a fixed array. The six
 * layouts in the two switches must stay in step: each tag in getLayoutId names a layout whose case
 * in getDataBinder expects that same tag.
 */
package android.databinding;

import android.view.View;

import com.garbelia.shed.R;
import com.garbelia.shed.databinding.CameraInfoActivityBinding;
import com.garbelia.shed.databinding.CropActivityBinding;
import com.garbelia.shed.databinding.CropHeadLayBinding;
import com.garbelia.shed.databinding.CropItemLayBinding;
import com.garbelia.shed.databinding.ShedHeadFlItemBinding;
import com.garbelia.shed.databinding.ShedinfoHeadLay2Binding;

class DataBinderMapperImpl extends DataBinderMapper {
  public DataBinderMapperImpl() {
  }

  /**
   * Every supported layout follows the same pattern. A null tag throws a RuntimeException, a tag
   * other than the expected "layout/<name>_0" throws an IllegalArgumentException, and a match
   * constructs the binding for that view. For example, R.layout.crop_item_lay with tag
   * "layout/crop_item_lay_0" yields a CropItemLayBinding, while the same id with tag
   * "layout/crop_head_lay_0" throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    switch(layoutId) {
        case R.layout.camera_info_activity: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/camera_info_activity_0".equals(tag)) {
            return new CameraInfoActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for camera_info_activity is invalid. Received: " + tag);
        }
        case R.layout.shed_head_fl_item: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/shed_head_fl_item_0".equals(tag)) {
            return new ShedHeadFlItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for shed_head_fl_item is invalid. Received: " + tag);
        }
        case R.layout.shedinfo_head_lay2: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/shedinfo_head_lay2_0".equals(tag)) {
            return new ShedinfoHeadLay2Binding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for shedinfo_head_lay2 is invalid. Received: " + tag);
        }
        case R.layout.crop_activity: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/crop_activity_0".equals(tag)) {
            return new CropActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for crop_activity is invalid. Received: " + tag);
        }
        case R.layout.crop_head_lay: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/crop_head_lay_0".equals(tag)) {
            return new CropHeadLayBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for crop_head_lay is invalid. Received: " + tag);
        }
        case R.layout.crop_item_lay: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if ("layout/crop_item_lay_0".equals(tag)) {
            return new CropItemLayBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for crop_item_lay is invalid. Received: " + tag);
        }
    }
    // A layout id with no case here returns null rather than throwing, so callers must check the
    // result for null.
    return null;
  }

  /**
   * Returns null for every layout id, so no layout here can be bound from several root views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    return null;
  }

  /**
   * Null or unrecognised tags give 0, meaning no match. For example, "layout/crop_activity_0"
   * gives R.layout.crop_activity, while "layout/crop_activity_1" gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    switch(tag) {
      case "layout/crop_head_lay_0": {
        return R.layout.crop_head_lay;
      }
      case "layout/crop_activity_0": {
        return R.layout.crop_activity;
      }
      case "layout/shedinfo_head_lay2_0": {
        return R.layout.shedinfo_head_lay2;
      }
      case "layout/crop_item_lay_0": {
        return R.layout.crop_item_lay;
      }
      case "layout/camera_info_activity_0": {
        return R.layout.camera_info_activity;
      }
      case "layout/shed_head_fl_item_0": {
        return R.layout.shed_head_fl_item;
      }
    }
    return 0;
  }

  /**
   * Reads the name at index localId; the array holds 31 names, so valid ids run from 0 to 30. For
   * example, 5 returns "crop", while 31 or -1 returns null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    if (localId < 0 || localId >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[localId];
  }

  private static class InnerBrLookup {
    /**
     * The index of each name is its numeric id, so inserting or removing an entry shifts every
     * later id; index 0 holds "_all".
     */
    static String[] sKeys = new String[]{
      "_all"
      ,"adapter"
      ,"area"
      ,"channel"
      ,"city"
      ,"crop"
      ,"dev_alias"
      ,"dev_location"
      ,"htAqi"
      ,"htFL"
      ,"htFX"
      ,"htType"
      ,"htWendu"
      ,"panid"
      ,"plant_name"
      ,"quality"
      ,"sg"
      ,"sn"
      ,"todayAqi"
      ,"todayFL"
      ,"todayFX"
      ,"todayType"
      ,"todayWendu"
      ,"tomAqi"
      ,"tomFL"
      ,"tomFX"
      ,"tomType"
      ,"tomWendu"
      ,"version"
      ,"weather"
      ,"wendu"};
  }
}
