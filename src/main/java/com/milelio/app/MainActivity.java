package com.milelio.app;

import com.getcapacitor.BridgeActivity;

/**
 * يستخدم Capacitor Bridge للتواصل مع الواجهة الأمامية HTML/CSS/JS
 */
public class MainActivity extends BridgeActivity {
}
