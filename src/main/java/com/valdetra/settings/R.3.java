package com.valdetra.settings;

// Integer identifiers for the string resources, from the factory settings entries
// through the message entries.
public final class R {
    public static final class string {

        public static final int factory_settings_password=2131361842;
		
		 public static final int factory_settings_password_null=2131361843;
		
		 public static final int factory_settings_password_wrong=2131361844;

        public static final int factory_settings_tv_type=2131361848;
		
		 public static final int factory_settings_tv_type_analog_television=2131361849;
		
		 public static final int factory_settings_tv_type_digital_television=2131361850;

        public static final int factory_settings_door_lock=2131361942;

        public static final int factory_settings_door_lock_edit=2131361943;

        public static final int factory_settings_door_correct_password=2131361944;

        public static final int factory_settings_volume_balance=2131361847;

        public static final int factory_settings_gps_mix=2131361845;

        public static final int factory_settings_wifi_type=2131361853;

        public static final int factory_settings_wifi_type_wifi=2131361854;

        public static final int factory_settings_radio_area=2131361855;

        public static final int factory_settings_radio_area_usa=2131361856;

        public static final int factory_settings_radio_area_latin=2131361857;

        public static final int factory_settings_radio_area_europe=2131361858;

        public static final int factory_settings_radio_area_oirt=2131361859;

        public static final int factory_settings_radio_area_japan=2131361860;

        public static final int factory_settings_dvd_update=2131361861;

        public static final int factory_settings_radio_airline=2131361883;

        public static final int factory_settings_radar=2131361884;

        public static final int factory_settings_mcu=2131361887;

        public static final int factory_settings_flash=2131361886;

        public static final int factory_settings_usb_choice=2131361880;

        public static final int factory_settings_usb_sure=2131361881;

        public static final int factory_settings_select_again=2131361879;

        public static final int factory_settings_dvd_switch=2131361878;

        public static final int factory_settings_fly=2131361877;

        public static final int factory_settings_dormancy=2131361873;

        public static final int factory_settings_dormancy_summary=2131361874;

        public static final int factory_settings_dormancy_summary_power=2131361875;

        public static final int factory_settings_dormancy_summary_dormant=2131361876;

        public static final int factory_settings_curr_panel_type=2131362037;

        public static final int factory_settings_panel_type_0=2131362038;

        public static final int factory_settings_panel_type_1=2131362039;

        public static final int factory_settings_panel_type_2=2131362040;

        public static final int factory_settings_panel_type_other=2131362041;

        public static final int factory_settings_dvr_type=2131362007;

        public static final int factory_settings_dvr_type_0=2131362009;

        public static final int factory_settings_dvr_type_1=2131362010;

        public static final int factory_settings_dvr_type_2=2131362011;

        public static final int factory_settings_dvr_type_3=2131362012;

        public static final int factory_settings_easyconnected_switch=2131361960;// easyconnect 设置项

        public static final int factory_settings_ipod_switch=2131361959;

        public static final int factory_settings_power=2131361978;

        public static final int factory_settings_radio=2131361977;

        public static final int factory_settings_tv_style=2131361967;

        public static final int factory_settings_tv_type_0=2131361969;

        public static final int factory_settings_tv_type_1=2131361970;

        public static final int factory_settings_tv_type_2=2131361971;

        public static final int factory_settings_tv_type_3=2131361972;

        public static final int factory_settings_video_setting=2131361961;

        public static final int factory_settings_video_setting_h_descrease=2131361962;

        public static final int factory_settings_video_setting_h_add=2131361963;

        public static final int factory_settings_video_setting_v_descrease=2131361964;

        public static final int factory_settings_video_setting_v_add=2131361965;

        public static final int factory_settings_video_setting_save=2131361966;

        public static final int factory_settings_curr_tvstyle=2131361968;

        public static final int factory_settings_mixsound_setting=2131361974;

        public static final int factory_settings_error_info_switch=2131362043;// 故障报警设置项

        public static final int factory_settings_interface_type_0=2131361993;

        public static final int factory_settings_interface_type_1=2131361994;

        public static final int factory_settings_interface_type_2=2131361995;

        public static final int factory_settings_interface_type_3=2131361996;

        public static final int factory_settings_orignal_sound_switch=2131361981;

        public static final int factory_settings_reverse_video=2131361948;

        public static final int factory_settings_vga_update=2131362045;

        public static final int factory_settings_vga_message=2131362046;

        public static final int factory_touchscreen_study=2131362050;// 触摸屏坐标学习

        public static final int factory_touchkey_study=2131362051;

		
		// MCU matching dialog
		public static final int factory_settings_mcu_matching_title = 2131362100;
		public static final int factory_settings_mcu_matching_prompt = 2131362101;
		public static final int factory_settings_mcu_matching_cancle = 2131362102;
		public static final int factory_settings_mcu_matching_ok = 2131362103;
		public static final int factory_settings_mcu_matching_flag_show = 2131362104;
		public static final int factory_settings_mcu_matching_upgrade_prompt = 2131362105;


        public static final int mcu_update=2131362057;

        public static final int mcu_warnning=2131362058;

        public static final int mcu_update_file_search=2131362059;

        public static final int mcu_update_progress=2131362060;

        public static final int mcu_update_result=2131362061;

        public static final int mcu_up_read_file_error=2131362062;

        public static final int mcu_up_file_size_error=2131362063;

        public static final int mcu_up_customer_code_checksum_error=2131362064;

        public static final int mcu_up_canbus_not_support=2131362065;

        public static final int mcu_up_start=2131362066;

        public static final int mcu_up_reboot_machine=2131362067;

        public static final int mcu_up_progress=2131362068;

        public static final int mcu_up_finish=2131362069;

        public static final int mcu_update_warnning=2131362070;

        public static final int mcu_usb1_warnning=2131362071;

        public static final int mcu_usb2_warnning=2131362072;

        public static final int mcu_net_download=2131362073;

        public static final int mcu_download_step=2131362074;

        public static final int mcu_download_no_date=2131362075;

        public static final int mcu_download_net_anomaly=2131362076;

        public static final int mcu_download_successful=2131362077;

        public static final int mcu_download_no_data_server=2131362078;

        public static final int mcu_download_failed=2131362079;

        public static final int hello_world=2131362126;

        public static final int factory_settings_select_models=2131362122;	//车型选择

        public static final int factory_settings_models_detailed=2131362120;//车型详细

        public static final int factory_settings_models_sbd=2131362121;//SBD车型详细

        public static final int factory_settings_models_company=2131362123;

        public static final int factory_settings_models_series=2131362124;	//车型系列

        public static final int factory_settings_curr_models=2131362125;		//当前车型

        public static final int factory_vga_update_success=2131362047;// VGA 升级成功提示词

        public static final int factory_vga_update_failed=2131362048;// VGA 升级失败提示词

        public static final int mcu_usb_warnning=2131364386;

        public static final int install_applications=2131361937;

        public static final int install_unknown_applications=2131361938;

        public static final int install_all_warning=2131361939;

        public static final int gps_settings=2131361909;

        public static final int gps_auto_sync=2131361910;

        public static final int gps_switch_page1=2131361911;

        public static final int gps_switch_page2=2131361912;

        public static final int gps_longitude=2131361913;			//经度

        public static final int gps_latitude=2131361914;			//纬度

        public static final int gps_status=2131361915;

        public static final int gps_satellite_number=2131361919;

        public static final int gps_time=2131361921;

        public static final int gps_event_first_fix=2131361922;

        public static final int gps_event_started=2131361923;

        public static final int gps_event_success=2131361924;

        public static final int gps_event_locating=2131361925;

        public static final int gps_no_singal=2131361926;

        public static final int gps_satellite_collections_bd=2131361927;

        public static final int gps_satellite_collections_ru=2131361928;

        public static final int gps_satellite_collections_gps=2131361929;

        public static final int gps_one_key_clear=2131361930;

        public static final int message_0=2131362157;

        public static final int message_1=2131362163;

        public static final int message_2=2131362170;

        public static final int message_3=2131362177;

        public static final int message_10=2131362209;

        public static final int message_11=2131362215;
        public static final int message_12=2131362221;
        public static final int message_13=2131362226;
        public static final int message_14=2131362232;
        public static final int message_15=2131362236;
        public static final int message_16=2131362240;
        public static final int message_17=2131362248;
        public static final int message_18=2131362254;
        public static final int message_19=2131362258;
        public static final int message_20=2131362272;
        public static final int message_21=2131362285;
        public static final int message_22=2131362290;
        public static final int message_23=2131362296;
        public static final int message_24=2131362300;
        public static final int message_25=2131362304;
        public static final int message_26=2131362308;
        public static final int message_27=2131362314;
        public static final int message_28=2131362320;
        public static final int message_29=2131362326;
        public static final int message_30=2131362338;
        public static final int message_31=2131362344;
        public static final int message_32=2131362348;
        public static final int message_33=2131362354;
        public static final int message_34=2131362360;
        public static final int message_35=2131362366;
        public static final int message_36=2131362372;
        public static final int message_37=2131362378;
        public static final int message_38=2131362382;
        public static final int message_100=2131362707;
        public static final int message_101=2131362712;
        public static final int message_102=2131362718;
        public static final int message_103=2131362722;
        public static final int message_104=2131362726;
        public static final int message_105=2131362730;
        public static final int message_106=2131362734;
        public static final int message_107=2131362738;
        public static final int message_108=2131362742;
        public static final int message_109=2131362746;
        public static final int message_110=2131362752;
        public static final int message_111=2131362758;
        public static final int message_112=2131362765;
        public static final int message_113=2131362770;
        public static final int message_114=2131362774;
        public static final int message_115=2131362780;
        public static final int message_116=2131362784;
        public static final int message_117=2131362788;
        public static final int message_118=2131362792;
        public static final int message_119=2131362797;
        public static final int message_120=2131362801;
        public static final int message_121=2131362820;
        public static final int message_122=2131362829;
        public static final int message_123=2131362833;
        public static final int message_124=2131362837;
        public static final int message_125=2131362841;
        public static final int message_126=2131362847;
        public static final int message_127=2131362851;
        public static final int message_128=2131362856;
        public static final int message_129=2131362863;
        public static final int message_130=2131362869;
        public static final int message_131=2131362875;
        public static final int message_132=2131362883;
        public static final int message_133=2131362887;
        public static final int message_134=2131362891;
        public static final int message_135=2131362895;
        public static final int message_136=2131362903;
        public static final int message_137=2131362911;
        public static final int message_138=2131362915;
        public static final int message_139=2131362919;
        public static final int message_140=2131362923;
        public static final int message_141=2131362927;
        public static final int message_142=2131362933;
        public static final int message_143=2131362945;
        public static final int message_144=2131362952;
        public static final int message_145=2131362957;
        public static final int message_146=2131362961;
        public static final int message_147=2131362965;
        public static final int message_148=2131362971;
        public static final int message_149=2131362975;
        public static final int message_151=2131362990;
        public static final int message_152=2131362995;
        public static final int message_153=2131363000;
        public static final int message_154=2131363006;
        public static final int message_155=2131363010;
        public static final int message_156=2131363014;
        public static final int message_157=2131363018;
        public static final int message_158=2131363022;
        public static final int message_159=2131363026;
        public static final int message_160=2131363033;
        public static final int message_161=2131363038;
        public static final int message_162=2131363044;
        public static final int message_163=2131363048;
        public static final int message_164=2131363052;
        public static final int message_165=2131363056;
        public static final int message_166=2131363062;
        public static final int message_167=2131363066;
        public static final int message_168=2131363076;
        public static final int message_169=2131363080;
        public static final int message_170=2131363084;
        public static final int message_171=2131363088;
        public static final int message_172=2131363092;
        public static final int message_173=2131363098;
        public static final int message_174=2131363102;
        public static final int message_175=2131363108;
        public static final int message_176=2131363112;
        public static final int message_177=2131363116;
        public static final int message_178=2131363120;
        public static final int message_179=2131363124;

        public static final int message_180=2131363130;
        public static final int message_181=2131363134;
        public static final int message_182=2131363140;
        public static final int message_183=2131363146;
        public static final int message_184=2131363150;
        public static final int message_185=2131363154;
        public static final int message_186=2131363158;
        public static final int message_187=2131363162;
        public static final int message_188=2131363166;
        public static final int message_189=2131363170;
        public static final int message_190=2131363175;
        public static final int message_191=2131363179;
        public static final int message_192=2131363184;
        public static final int message_193=2131363188;
        public static final int message_194=2131363192;
        public static final int message_195=2131363196;
        public static final int message_196=2131363200;
        public static final int message_197=2131363204;
        public static final int message_198=2131363208;
        public static final int message_199=2131363214;
        public static final int message_200=2131363218;
        public static final int message_201=2131363222;
        public static final int message_202=2131363226;
        public static final int message_203=2131363230;
        public static final int message_204=2131363234;
        public static final int message_205=2131363240;
        public static final int message_206=2131363244;
        public static final int message_207=2131363250;
        public static final int message_208=2131363254;
        public static final int message_209=2131363258;
        public static final int message_210=2131363264;
        public static final int message_211=2131363268;
        public static final int message_212=2131363272;
        public static final int message_213=2131363276;
        public static final int message_214=2131363282;
        public static final int message_215=2131363286;
        public static final int message_216=2131363290;
        public static final int message_217=2131363294;
        public static final int message_218=2131363298;
        public static final int message_219=2131363302;
        public static final int message_220=2131363306;
        public static final int message_221=2131363310;
        public static final int message_222=2131363314;
        public static final int message_223=2131363318;
        public static final int message_224=2131363322;
        public static final int message_225=2131363327;
        public static final int message_226=2131363333;
        public static final int message_227=2131363337;
        public static final int message_228=2131363343;
        public static final int message_229=2131363347;
        public static final int message_230=2131363351;
        public static final int message_231=2131363356;
        public static final int message_232=2131363360;
        public static final int message_233=2131363365;
        public static final int message_234=2131363369;
        public static final int message_235=2131363373;
        public static final int message_236=2131363379;
        public static final int message_237=2131363390;
        public static final int message_238=2131363395;
        public static final int message_239=2131363399;
        public static final int message_240=2131363403;
        public static final int message_241=2131363407;
        public static final int message_242=2131363411;
        public static final int message_243=2131363415;
        public static final int message_244=2131363422;
        public static final int message_245=2131363426;
        public static final int message_246=2131363433;
        public static final int message_247=2131363439;
        public static final int message_248=2131363443;
        public static final int message_249=2131363448;
        public static final int message_250=2131363457;
        public static final int message_251=2131363463;
        public static final int message_252=2131363488;
        public static final int message_253=2131363499;
        public static final int message_254=2131363505;
        public static final int message_255=2131363509;
        public static final int message_256=2131363515;
        public static final int message_257=2131363521;
        public static final int message_258=2131363525;
        public static final int message_259=2131363529;
        public static final int message_260=2131363535;
        public static final int message_261=2131363539;
        public static final int message_262=2131363543;
        public static final int message_263=2131363548;
        public static final int message_264=2131363553;
        public static final int message_265=2131363559;
        public static final int message_266=2131363564;
        public static final int message_267=2131363568;
        public static final int message_268=2131363576;
        public static final int message_269=2131363582;
        public static final int message_270=2131363588;
        public static final int message_271=2131363592;
        public static final int message_272=2131363596;
        public static final int message_273=2131363602;
        public static final int message_274=2131363607;
        public static final int message_275=2131363611;
        public static final int message_276=2131363615;
        public static final int message_277=2131363621;
        public static final int message_278=2131363625;
        public static final int message_279=2131363629;
        public static final int message_280=2131363634;
        public static final int message_281=2131363638;
        public static final int message_282=2131363644;
        public static final int message_283=2131363648;
        public static final int message_284=2131363652;
        public static final int message_285=2131363656;
        public static final int message_286=2131363660;
        public static final int message_287=2131363665;
        public static final int message_288=2131363669;
        public static final int message_289=2131363673;
        public static final int message_290=2131363677;
        public static final int message_291=2131363681;
        public static final int message_292=2131363685;
        public static final int message_293=2131363691;
        public static final int message_294=2131363711;
        public static final int message_295=2131363723;
        public static final int message_296=2131363727;
        public static final int message_297=2131363734;
        public static final int message_298=2131363743;
        public static final int message_299=2131363749;
        public static final int message_300=2131363753;
        public static final int message_301=2131363757;
        public static final int message_302=2131363762;
        public static final int message_303=2131363767;
        public static final int message_304=2131363772;
        public static final int message_305=2131363776;
        public static final int message_306=2131363782;
        public static final int message_307=2131363786;
        public static final int message_308=2131363792;
        public static final int message_309=2131363796;
        public static final int message_310=2131363802;
        public static final int message_311=2131363806;
        public static final int message_312=2131363810;
        public static final int message_313=2131363816;
        public static final int message_314=2131363821;
        public static final int message_315=2131363826;
        public static final int message_316=2131363830;
        public static final int message_317=2131363835;
        public static final int message_318=2131363840;
        public static final int message_319=2131363846;
        public static final int message_320=2131363851;
        public static final int message_321=2131363864;
        public static final int message_322=2131363878;
        public static final int message_323=2131363883;
        public static final int message_324=2131363889;
        public static final int message_325=2131363893;
        public static final int message_326=2131363899;
        public static final int message_327=2131363903;
        public static final int message_328=2131363907;
        public static final int message_329=2131363911;
        public static final int message_330=2131363915;
        public static final int message_331=2131363921;
        public static final int message_332=2131363925;
        public static final int message_333=2131363931;
        public static final int message_334=2131363937;
        public static final int message_335=2131363942;
        public static final int message_336=2131363946;
        public static final int message_337=2131363952;
        public static final int message_338=2131363956;
        public static final int message_339=2131363960;
        public static final int message_340=2131363964;
        public static final int message_341=2131363968;
        public static final int message_342=2131363972;
        public static final int message_343=2131363976;
        public static final int message_344=2131363980;
        public static final int message_345=2131363990;
        public static final int message_346=2131363994;
        public static final int message_347=2131363998;
        public static final int message_348=2131364004;
        public static final int message_349=2131364009;
        public static final int message_350=2131364013;
        public static final int message_351=2131364019;
        public static final int message_352=2131364025;
        public static final int message_353=2131364031;
        public static final int message_354=2131364037;
        public static final int message_355=2131364043;
        public static final int message_356=2131364047;
        public static final int message_357=2131364053;
        public static final int message_358=2131364057;
        public static final int message_359=2131364062;
        public static final int message_360=2131364066;
        public static final int message_361=2131364070;
        public static final int message_362=2131364074;
        public static final int message_363=2131364079;
        public static final int message_364=2131364083;
        public static final int message_365=2131364089;
        public static final int message_366=2131364093;
        public static final int message_367=2131364098;
        public static final int message_368=2131364102;
        public static final int message_369=2131364112;
        public static final int message_370=2131364119;
        public static final int message_371=2131364126;
        public static final int message_372=2131364138;
        public static final int message_373=2131364147;
        public static final int message_374=2131364154;
        public static final int message_375=2131364158;
        public static final int message_376=2131364162;
        public static final int message_377=2131364166;
        public static final int message_378=2131364170;
        public static final int message_379=2131364174;
        public static final int message_2_sbd=2131362171;
        public static final int message_17_1=2131362249;
        public static final int message_17_sbd=2131362250;
        public static final int message_1_sbd=2131362164;
        public static final int message_36_sbd=2131362373;
        public static final int message_20_sbd=2131362273;
        public static final int message_20_3=2131362274;
        public static final int message_20_4=2131362275;
        public static final int message_20_6=2131362276;
        public static final int message_252_1_sbd=2131363489;
        public static final int message_252_3_sbd=2131363490;
        public static final int message_252_5_sbd=2131363491;
        public static final int message_252_6_sbd=2131363492;
        public static final int message_252_8_sbd=2131363493;
        public static final int message_252_9_sbd=2131363494;
        public static final int message_252_10_sbd=2131363495;
        public static final int message_263_1=2131363549;
        public static final int message_265_1=2131363560;
        public static final int message_268_1=2131363577;
        public static final int message_268_2=2131363578;
        public static final int message_294_0_sbd=2131363712;
        public static final int message_294_1_sbd=2131363713;
        public static final int message_294_2_sbd=2131363714;
        public static final int message_294_3_sbd=2131363715;
        public static final int message_294_4_sbd=2131363716;
        public static final int message_294_5_sbd=2131363717;
        public static final int message_298_2=2131363744;
        public static final int message_298_3=2131363745;
        public static final int message_321_sbd=2131363865;
        public static final int message_322_3=2131363879;
        public static final int message_334_2=2131363938;
        public static final int message_348_2=2131364005;
        public static final int message_237_2=2131363391;
        public static final int message_314_1=2131363822;
        public static final int message_112_6=2131362766;
        public static final int message_121_9=2131362821;
        public static final int message_128_1=2131362857;
        public static final int message_143_7=2131362946;
        public static final int message_352_1=2131364026;
        public static final int message_352_2=2131364027;
        public static final int message_370_1=2131364120;
        public static final int message_372_1=2131364139;
        public static final int message_372_3=2131364387;
        public static final int message_150_M=2131362984;
        public static final int message_151_2=2131362991;
        public static final int message_160_3=2131363034;
        public static final int message_373_2=2131364148;
        public static final int message_373_3=2131364149;
        public static final int message_150_L=2131362983;

    }

}
