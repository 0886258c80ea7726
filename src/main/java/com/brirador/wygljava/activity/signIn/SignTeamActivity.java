package com.brirador.wygljava.activity.signIn;

/**
 * 团队签到（菜单 7706A）：与考勤首页相同，团队统计按团队权限显示
 */
public class SignTeamActivity extends SignMainActivity {
}
