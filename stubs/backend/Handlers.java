/*
 * Stand-in back end (see BackendServer): the one table of request codes and REST paths it
 * answers. An area adds its codes here (a line each) with their handlers in a class of its own.
 * A code or path not in the table gets an error reply that names it.
 */
package backend;

public final class Handlers {
    /** Answers one envelope request (HttpTask / netApiCode / v10ApiCode). */
    public interface Code {
        NwReply handle(NwCall call) throws Failure;
    }

    /** Answers one REST call: returns resultData (any object gson writes), a full result, or a RestCall.Raw. */
    public interface Rest {
        Object handle(RestCall call) throws Exception;
    }

    /** An error reply: NWRespCode / resultCode = code, NWErrMsg / resultMsg = the message. */
    public static final class Failure extends Exception {
        final String code;

        public Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static void register(BackendServer s) throws java.io.IOException {
        // log-in, log-out, account (SystemHandlers)
        s.code("1", SystemHandlers::login);
        s.code("4", SystemHandlers::logout);
        s.code("9007", SystemHandlers::accountInfo);
        // work menus (legacy and V10 DataFlag "1"), start picture, version / server time, upgrade notice
        s.code("2513", SystemHandlers::menus);
        s.code("2544", SystemHandlers::startPicture);
        s.code("4010", SystemHandlers::version);
        s.code("100000", SystemHandlers::upgradeNotice);
        // dictionaries, file ids, Java-side token
        s.code("9904", SystemHandlers::paramDic);
        s.code("3050020", SystemHandlers::fileIds);
        s.code("SYS_getToken", SystemHandlers::javaToken);
        // files
        s.code("9902", Files::fileList);
        s.code("9903", Files::delete);
        s.rest("OfficeManagement/SystemManager/system/FileUpload.aspx", Files::uploadRaw);
        s.rest("ns-face-sys/rest/system/uploadFile", Files::uploadJava);
        s.rest("api/zuul/fastdfs/fastdfs/upload-files-standard", Files::uploadFastDfs);
        s.rest("api/zuul/fastdfs/fastdfs/downloadFile", Files::download);
        // work orders: ApiWOService paths and the pickers' paths (WorkOrderHandlers, work_orders.json)
        WorkOrderHandlers.register(s);
        // materials and assets module: WZ_* codes and the department / user pickers (RcwzHandlers, rcwz.json)
        RcwzHandlers.register(s);
        // house delivery, public rental housing and handover inspection (HouseHandlers, house.json)
        HouseHandlers.register(s);
        // office: workflows, messages, colleagues, projects, profile, attendance, tasks, audit, reports (OfficeHandlers, office.json)
        OfficeHandlers.register(s);
        // charging, arrears and owner look-up (ChargeHandlers, charge.json)
        ChargeHandlers.register(s);
        // service requests (报事报修): orders, steps, dictionaries, follow-ups (ServiceHandlers, service.json)
        ServiceHandlers.register(s);
        // quality checks, supervision, rectification and review, classic plans, housekeeper dues (QualityHandlers, quality.json)
        QualityHandlers.register(s);
        // equipment inspection and maintenance, meters, patrols, renovation, visas, tags (EquipHandlers, equip.json)
        EquipHandlers.register(s);
        // material and asset warehouse, scanned asset (WarehouseHandlers, warehouse.json)
        WarehouseHandlers.register(s);
        // copies, meetings, customer visits, reservoir projects, V10 to-dos, vouchers (ModulesHandlers, modules.json)
        ModulesHandlers.register(s);
    }

    private Handlers() {
    }
}
