/*
 * Sorts a list in place by the text that a no-argument method, named at call time, returns for
 * each element. The method is read by reflection and the values are compared with a Chinese-locale
 * Collator.
 */
package com.app.adds;

import java.lang.reflect.Method;
import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 排序
 * @param <E>
 */
public class SortList<E>{

	/**
	 * The method name is looked up on each element's runtime class, so mixed classes work as long
	 * as each has a public method by that name. Any sort value other than "desc", including null,
	 * gives ascending order.
	 */
	public void Sort(List<E> list, final String method, final String sort){

		Collections.sort(list, new Comparator<Object>(){  
            @Override  
            public int compare(Object o1, Object o2) {  
                if (null == o1 && null == o2) {  
                    return 0;
                }  
                // Null elements come before all others in both directions, because these checks
                // run before the direction is looked at.
                if (null == o1) {  
                    return -1;
                }  
                if (null == o2) {  
                    return 1;
                }  
                try {  
                    Method m1 = o1.getClass().getMethod(method);
                    Method m2 = o2.getClass().getMethod(method);
                    String v1 = m1.invoke(o1).toString();
					String v2 = m2.invoke(o2).toString();

					Collator cmp = Collator.getInstance(Locale.CHINA);
                    // Descending swaps the operands instead of negating the result. For example,
                    // with v1 "b" and v2 "a", comparing "a" with "b" is negative, so -1 is
                    // returned and "b" is placed first.
                    if (sort != null && "desc".equals(sort)) {//倒序  
                        if (cmp.compare(v2, v1) < 0) {
                            return -1;
                        }else if(cmp.compare(v2, v1) > 0){
                            return 1;
                        }
                        else {
                            return 0;  
                        }  
                    } else {//正序  
                        if (cmp.compare(v1, v2) < 0) {
                            return -1;
                        }else if(cmp.compare(v1, v2) > 0){
                            return 1;  
                        }  
                        else {
                            return 0;  
                        }  
                    }  
                } catch (Exception e) {  
                    // A missing method, a failed invoke, or a null method result (where toString
                    // throws) lands here. The pair is logged and then treated as equal by the
                    // return below.
                    MyLog.err("sortlist", e.toString());
                }  
                return 0;  
            }  
        });  
    }  
}
