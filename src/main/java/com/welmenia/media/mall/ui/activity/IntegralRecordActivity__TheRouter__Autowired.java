/*
 * Copies a router-supplied jumpTitle string into the title field of an IntegralRecordActivity
 * target; any other target type is ignored.
 */
package com.welmenia.media.mall.ui.activity;

import com.therouter.TheRouter;

/**
 * 注意：此文件是 the-router 自动生成，请不要手动修改！
 */
@SuppressWarnings("all")
public class IntegralRecordActivity__TheRouter__Autowired {

  public static final String TAG = "Created by jdoe, and APT Version is 1.2.2.";

  public static final String THEROUTER_APT_VERSION = "1.2.2";

  public static void autowiredInject(Object target) {
    if (target instanceof com.welmenia.media.mall.ui.activity.IntegralRecordActivity) {
      final com.welmenia.media.mall.ui.activity.IntegralRecordActivity typeTarget = (com.welmenia.media.mall.ui.activity.IntegralRecordActivity)target;
      // Every parser is asked, with no early exit, so a later non-null result overwrites an
      // earlier one; a null result leaves title unchanged.
      for(com.therouter.router.interceptor.AutowiredParser parser: TheRouter.getParserList()) {
        try {
          String jumpTitle_ = (String)parser.parse("java.lang.String", typeTarget, new com.therouter.router.AutowiredItem("java.lang.String", "jumpTitle", 0, "", "com.welmenia.media.mall.ui.activity.IntegralRecordActivity", "title", false, "No desc."));
          if (jumpTitle_ != null) {
            typeTarget.title = jumpTitle_;
          }
        } catch (Exception e) {
          // A failing parser is skipped so the rest still run; its stack trace prints only in
          // debug mode.
          if (TheRouter.isDebug()) {
            e.printStackTrace();
          }
        }
      }
    }
  }
}
