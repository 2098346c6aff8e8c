/*
 * Holds the game's Vietnamese display text as public static arrays, plus one boolean array, that
 * other code reads by index. The static initializer calls Static.regClass(0) and then cinitclone,
 * which assigns a new array to every field, while clears sets every field back to null. Because
 * the fields are plain public references, reads must happen after initialization and before
 * clears, or indexing a null field throws NullPointerException. Running cinitclone again after
 * clears rebuilds every array as a new object, so references taken earlier keep pointing at the
 * old arrays.
 */
package unnamed;

/**
 * Declared final so it cannot be subclassed; it declares only static fields and methods, so
 * callers use it without creating an instance.
 */
public final class GameStrings {
    /**
     * Three entries, indices 0 to 2, replaced wholesale by cinitclone and nulled by clears like
     * every other field here.
     */
    public static String[] roomLabels;
    public static String[][] heroDescriptions;
    public static String[] gameOptions;
    public static String[] chapterNames;
    public static String[] challengeTexts;
    public static String[] difficultyNames;
    public static String[] locationNames;
    public static String[] secondaryMenuItems;
    public static String[] menuItems;
    public static String[] categoryNames;
    public static String[] heroNames;
    public static String[] statLabels;
    public static String[] inventoryLabels;
    public static String[][] equipmentSets;
    public static String[][] setBonuses;
    public static String[] skillDescriptions;
    public static String[] upgradeLabels;
    public static String[] confirmMessages;
    public static String[] rarityNames;
    public static String[] gemNames;
    public static String[] bonusTexts;
    /**
     * The only field that does not hold text: one flag per bonusTexts index, with a length that
     * matches bonusTexts.
     */
    public static boolean[] dynamicFlags;
    public static String[] upgradeActions;
    public static String[] actionVerbs;
    public static String[] gemDescriptions;
    public static String[] dialogPrompts;
    public static String[] scoreLabels;
    public static String[] itemNamesAlt;
    public static String[] achievements;
    public static String[] endingOptions;
    public static String[] emptyTexts;
    public static String[] controlHints;
    public static String[] helpTexts;
    public static String[] storyIntro;
    public static String[] storyAfterBattle;
    public static String[] storyDialogue;
    public static String[] exitPrompts;
    public static String[] characterNames;
    public static String[] itemDescriptions;
    public static String[] endingStory;
    public static String[] tutorialMessages;

    static {
        // Runs before cinitclone, so whatever Static.regClass does with the argument 0 happens
        // before any field of this class holds an array.
        Static.regClass(0);
        // Fills every field the first time the class is initialized. Static initializers run once
        // per class load, so later refills must call cinitclone directly.
        cinitclone();
    }

    /**
     * Builds each array from a literal, which fixes its length, and assigns it to the field, so
     * earlier arrays are replaced rather than edited in place. Any index a caller uses must stay
     * below the length written here. For example, menuItems gets ten entries, so only indices 0 to
     * 9 are valid.
     */
    public static void cinitclone() {
        (new String[1])[0] = "Bảng xếp hạng";
        // Index 2 and index 7 hold identical text, so finding a position by searching for its
        // string returns index 2 and can never reach 7. Callers must go by index.
        menuItems = new String[]{"chơi", "Thách thức chế độ", "nhiều trò chơi", "Thiết lập trò chơi", "trò chơi giúp", "Giới thiệu", "thoát khỏi trò chơi", "nhiều trò chơi", "Wonderful giới thiệu", "QQ mạng lưới các trung tâm"};
        secondaryMenuItems = new String[]{"tiếp tục trò chơi", "SMS cửa hàng", "Thiết lập trò chơi", "trò chơi giúp", "Quay lại menu chính", "Trở về cơ sở"};
        byte[] bytes = new byte[4];
        bytes[1] = 1;
        bytes[2] = 2;
        bytes[3] = 3;
        categoryNames = new String[]{"hệ thống", "Nhà nước", "Thiết bị", "đá quý", "Trở lại gói", "Bản đồ", "Chọn nhân vật"};
        // The same three names appear, in the same order, at the start of the heroDescriptions row
        // labels and as the last three characterNames entries. Index i here therefore lines up
        // with heroDescriptions[i] and with characterNames[12 + i], for example 2 with
        // characterNames[14].
        heroNames = new String[]{"Xia trừng phạt ngày", "Bay Surfer", "Jin Gangxia"};
        // Sixteen entries. Only entry 0 lacks the leading "% N %" token, which every later entry
        // carries and which this class stores as plain text without interpreting.
        statLabels = new String[]{"Đánh giá:", "% N % của cuộc sống :", "% N % năng lượng :", "% N % tấn công:", "% N % crit :", "% N % kinh nghiệm :", "% N % tốc độ tấn công ngọn lửa :", "% N % nước đá tấn công tốc độ :", "% N % làm chậm tốc độ tấn công :", "% N % tốc độ tấn công yếu ớt :", "% N % tốc độ tấn công gây choáng :", "% N % chịu lửa :", "% N % kháng băng :", "% N % giảm sức đề kháng :", "% N % yếu để chống lại :", "% N % kháng choáng :"};
        inventoryLabels = new String[]{"ba lô", "Thiết bị"};
        // Three rows of three names. Each row lists a weapon, an armor and a helmet, in the same
        // order as the first three gemDescriptions entries.
        equipmentSets = new String[][]{{"Criminal Kiếm", "Giáp ngày bản án", "Hình sự ngày mũ bảo hiểm"}, {"Fei Ying vũ khí", "Áo giáp bóng bay", "Bóng bay mũ bảo hiểm"}, {"vua vũ khí", "Kim cương tấm", "Kim cương Mũ bảo hiểm"}};
        // The rows differ in length: row 0 has two entries and rows 1 and 2 have three. Code that
        // walks a row should use that row's own length, because a fixed 3 overruns row 0 with
        // ArrayIndexOutOfBoundsException.
        setBonuses = new String[][]{{"Tấn công điện +", "% N % tấn công thuộc tính +"}, {"Giá trị cuộc sống +", "% N % crit điện +", "% N % số biến đổi +"}, {"Giá trị cuộc sống +", "% N % tỷ lệ crit +", "% N % biến đổi thời gian +"}};
        skillDescriptions = new String[]{"% N % tốc độ của cuộc tấn công lửa +", "% N % làm chậm tốc độ tấn công +", "% N % tốc độ tấn công yếu +"};
        upgradeLabels = new String[]{"Tăng cường", "Mosaic", "cuối cùng của"};
        confirmMessages = new String[]{"Củng cố sự cần thiết phải :", "tiền :", "Bạn có chắc chắn ?", "Đã được tăng cường đến mức cao nhất", "xây dựng trên thành công", "Bạn không thể sử dụng giảng dạy cuối cùng của liên quan", "cần", "hiện tại", "Thiếu tiền vật liệu cần thiết :", "thiếu tiền", "Cho dù để mua?"};
        rarityNames = new String[]{"Tấm", "phổ biến", "hoàn mỹ", "Perfect", "Tuyệt vời", "có thể được nhúng", "không có khảm", "cần tăng cường", "để+", "Sau khi mở."};
        // Entries 1 and 5 spell some vowels with combining marks (U+0300 and U+0323, written as
        // escapes) instead of precomposed letters. String.equals against a precomposed spelling of
        // the same word therefore returns false unless both sides are first normalized, for
        // instance with java.text.Normalizer to NFC.
        gemNames = new String[]{"ru bi", "hoa\u0300ng ngo\u0323c", "xa phia", "Blood Stone", "Aurora đá", "b\u0103ng tha\u0323ch"};
        // Twenty-four entries, indices 0 to 23. The text at index 23 names no attribute, and
        // dynamicFlags below is sized to the same count.
        bonusTexts = new String[]{"tấn công +", "Crit +", "Kỹ năng hút máu +", "Điện + crit", "Ngọn lửa tấn công tốc độ +", "Đông lạnh tấn công tốc độ +", "Chậm tốc độ tấn công +", "Tỷ lệ tấn công yếu+", "Chóng mặt tốc độ tấn công +", "Cuộc sống +", "Quốc phòng+", "Kinh nghiệm +", "tiền+", "Mùa thu +", "Quay số +", "Biến thời gian +", "Kỹ năng quyền lực +", "Ngọn lửa kháng +", "Freezing kháng +", "Giảm tốc độ kháng +", "yếu sức đề kháng+", "Chóng mặt sức đề kháng +", "năng lượng+", "không có tài sản"};
        // Java starts every element of a new boolean array as false, and only the indices assigned
        // below become true. Indices 0, 9, 14, 15, 22 and 23 are never set, so they stay false.
        dynamicFlags = new boolean[24];
        dynamicFlags[1] = true;
        dynamicFlags[2] = true;
        dynamicFlags[3] = true;
        dynamicFlags[4] = true;
        dynamicFlags[5] = true;
        dynamicFlags[6] = true;
        dynamicFlags[7] = true;
        dynamicFlags[8] = true;
        // Index 9 is skipped between 8 and 10, so it keeps its default false.
        dynamicFlags[10] = true;
        dynamicFlags[11] = true;
        dynamicFlags[12] = true;
        dynamicFlags[13] = true;
        // Indices 14 and 15 are skipped, so both stay false, and the run resumes at 16.
        dynamicFlags[16] = true;
        dynamicFlags[17] = true;
        dynamicFlags[18] = true;
        dynamicFlags[19] = true;
        dynamicFlags[20] = true;
        dynamicFlags[21] = true;
        upgradeActions = new String[]{"Tăng cường", "Hủy bỏ các", "Hủy bỏ"};
        actionVerbs = new String[]{"Mosaic", "Tăng cường", "Bỏ", "Hủy bỏ"};
        gemDescriptions = new String[]{"Ruby lớp : sử dụng đến vũ khí khảm.", "Topaz loại : áo giáp dát sử dụng.", "Sapphire loại: dát mũ bảo hiểm sử dụng.", "Vật liệu : sử dụng để nâng cấp tất cả các loại đá quý.", "% N % được sử dụng để nâng cấp ruby .", "% N % được sử dụng để nâng cấp đá quý màu vàng.", "% N % được sử dụng để nâng cấp sapphire ."};
        dialogPrompts = new String[]{"Có phải bị loại bỏ ?", "Bán giá thiết bị:", "tiền :", "Bạn có chắc chắn ?"};
        roomLabels = new String[]{"BOSS phòng", "ngực phòng", "Có thể vào phòng"};
        // Each of the three rows has exactly two columns: a label ending in "LV" and a description
        // that starts with the "% N %" token. Both column 0 and column 1 are present in every row.
        heroDescriptions = new String[][]{{"Xia trừng phạt ngày LV", "% N % là một câu ba ngày trong lãnh đạo áo giáp, với lãnh đạo tối cao , và có tiềm năng khôn lường !"}, {"Bay Surfer LV", "% N % tốc độ bóng bay Guanjue lực lượng , thường ở những nơi rõ ràng không phải là trường hợp.Võ thuật thế giới, chinh phục , chỉ có phá vỡ nhanh chóng."}, {"Jin Gangxia LV", "% N % là Vua hùng mạnh của chữ ký để nhanh chóng có hiệu lực hệ thống để chiến thắng lực lượng , là King Kong đứng trong áo giáp của đối thủ bất khả chiến bại ."}};
        gameOptions = new String[]{"tiếp tục trò chơi", "trò chơi mới"};
        chapterNames = new String[]{"Một cuộc chiến tranh", "Trở lại gói", "nhân vật nhà nước", "Phòng Đào tạo"};
        challengeTexts = new String[]{"Không giới hạn tạo ngẫu nhiên thách thức", "% N % mức độ :", "Một thách thức thành công", ": Tiền+"};
        difficultyNames = new String[]{"bình thường gặp khó khăn", "khó khăn để khó khăn", "Nightmare khó"};
        locationNames = new String[]{"đường sông", "nha\u0300 ga", "hang động ngầm", "cơ sở thực nghiệm", "nhà máy điện", "Văn phòng xây dựng", "Không gian nền tảng"};
        String[] progressLabels = new String[]{"hiện tại", "hoàn thành", "chưa xong"};
        scoreLabels = new String[]{"điểm", "số vòng", "người chết", "Điểm Uy Tín:"};
        // The first six entries repeat the gemNames texts, including the same combining-mark
        // spellings, each with an x appended, so index i matches gemNames[i] for i from 0 to 5.
        // The array has 11 entries, indices 0 to 10.
        itemNamesAlt = new String[]{"ru bix", "hoa\u0300ng ngo\u0323cx", "xa phiax", "Blood Stonex", "Aurora đáx", "b\u0103ng tha\u0323chx", "", "toàn bài viết", "tiềnx", "thiếu năng lượng", "lần chạy ra ngoài"};
        // Entry 2 mixes forms inside one string: a precomposed letter (U+1EA5), then a base letter
        // followed by a separate combining acute (U+0301). Normalizing to NFC changes its length,
        // so code must not assume length() equals the number of visible letters.
        achievements = new String[]{"Kích hoạt chính hãng", "mua đồng tiền vàng", "C\u1ea5p c\u00e2\u0301p", "4 lần kinh nghiệm", "Siêu Spree"};
        endingOptions = new String[]{"nơi sự sống lại", "Quay trở lại"};
        tutorialMessages = new String[]{"Bạn đã biến một trò chơi hoàn thành", "", "Các giới hạn cấp độ mà bạn có trong", "Bốn lần so với kinh nghiệm mà bạn có trong", "Xin tổ chức ba lô đầy đủ", "Vui lòng kích hoạt chính hãng"};
        (new String[1])[0] = "Không trang bị kho báu ! ";
        // Holds a single element, so index 0 is the only valid index.
        emptyTexts = new String[]{""};
        controlHints = new String[]{"Nhấn 2/4/6/8 để di chuyển", "Nhấn 5 tấn công chính", "Bấm 1 / 3 phím để sử dụng kỹ năng", "Bấm phím 7 để triệu tập các áo giáp cuối cùng", "Nhấn phím 1/3/7 sử dụng kỹ năng", "Nhấn phím mềm bên phải để xem các Backpack", "Bấm phím mềm bên phải để tăng cường thiết bị để 3"};
        // Seven entries, the same count as controlHints above.
        helpTexts = new String[]{"Nhấn 2/4/6/8 để di chuyển đến khu vực mục tiêu.", "Tốt, liên tục bấm phím 5 để tấn công đối phương .", "Trận gặp rắc rối , bạn có thể nhấn 1 / 3 phím để sử dụng các kỹ năng bao vây .Kỹ năng sẽ tiêu thụ một số năng lượng.", "Nếu cuộc sống và năng lượng gần như cạn kiệt , bạn có thể nhấn gọi 7 trọng điểm của áo giáp cuối cùng.Số lượng các cuộc gọi sẽ điền vào đầu của mỗi cấp.", "Tuyệt vời! Có những khoảnh khắc chuyển trạng thái tràn đầy năng lượng , để tăng cường tấn công, cuộc sống sẽ tiếp tục tăng , cũng có ba kỹ năng mạnh mẽ hơn .", "Trong trận chiến sẽ có màu đỏ , vàng sapphire từ quái vật, chúng có thể được nhúng trong thiết bị, và có thể nâng cao năng lực.", "Tiền sử dụng để nâng cấp trang thiết bị.Nâng cấp thiết bị không chỉ có thể làm tăng sự đa dạng của tài sản, mà còn tăng số lượng của đá quý."};
        // Entry 0 contains two zero-width spaces (U+200B, written as escapes). They are invisible
        // on screen but count in length() and equals. String.trim does not remove them, because it
        // strips only characters at or below U+0020. Eight entries, the same count as
        // storyAfterBattle.
        storyIntro = new String[]{"Vâng, chuông gió giật , có vẻ như Nether ma thuật đã được tại chỗ , \u200b\u200bthời gian và không gian trong đó cho thấy màn hình hiển thị đường sông , để tiêu diệt chúng ngay , đối tác .", "Này, một bước quá muộn, các nhà ga xe lửa đã được kiểm soát ma thuật nether , tình hình là rất quan trọng, ngay lập tức bắt đầu !", "Nghe này, có được những tin tức mới nhất mà các hang động thu thập một số lượng lớn ma quỷ chết , bên trong hang động phức tạp , tất cả đều chơi nó bằng tai !", "Nghiệm cơ sở của người chết là một hoạt động bí mật ảo thuật , được pháp luật đường ra khỏi con ma , nhiệm vụ của bạn là để tiêu diệt chúng .", "Tôi không mong đợi nhà máy sẽ được bảo vệ nghiêm ngặt tay kẻ thù , họ đang điên để thu thập năng lượng.Bạn muốn đi vào như thành phố này sẽ được rơi vào bóng tối.", "Mặc dù đánh bại Nether ba sẽ , nhưng cách pháp luật đã được sống lại hoàn toàn gen, số phận của trái đất trong bàn tay của bạn!", "Sự sống còn của trái đất thời điểm quan trọng cuối cùng đã đến , phương pháp để có được những con đường giáp Shura mới nhất.Hãy nhớ rằng, không có vấn đề gì xảy ra, tôi sẽ chiến đấu đến cùng với bạn!", "Mặc dù cuộc chiến đã kết thúc , nhưng có nhiều thách thức trong tương lai để đáp ứng chúng tôi! "};
        storyAfterBattle = new String[]{"Hãy nhớ rằng, tương lai là căn cứ bí mật của chúng tôi ở đây, tôi sẽ vượt qua những khó khăn cùng với các bạn Oh!", "Vâng, làm điều tốt , nhưng không cảnh giác thư giãn của chúng tôi.", "Lần này để đánh bại kẻ thù , oh tương lai để tiếp tục công việc khó khăn .", "Có khả năng đánh bại đội trưởng nether , tất cả điều này có nghĩa là bạn phát triển rất nhiều.", "Các lực lượng đối phương đã dần dần cạn kiệt , nhiên liệu, không có gì là chúng ta không thể giải quyết .", "Tôi không bao giờ nghĩ tôi có thể đánh bại các nether ba sẽ , nhưng loại I của linh tính .", "Ngày nay, con đường pháp luật không có cách nào ra , chúng ta hãy giành chiến thắng trong chiến thắng cuối cùng để giành chiến thắng nó.", "Đó có phải là bạn tiết kiệm đất , lịch sử sẽ luôn luôn nhớ thời điểm này !"};
        // Twenty-five entries, indices 0 to 24. Entry 13 begins with a base letter followed by a
        // combining grave (U+0300), so its first char alone is not the full displayed letter.
        storyDialogue = new String[]{"Không bao giờ cho phép trái đất rơi vào phương pháp đường dẫn trong tay của Crystal.", "Vâng , chỉ có chúng ta có thể ngăn chặn nó.", "Vâng , đây là hy vọng cuối cùng .", "Vâng , đã có một số lượng lớn của người chết ở phía trước của phép thuật .", "Bạn đi đầu tiên, ở đây với tôi.", "Bạn hãy cẩn thận!", "Nether không mong đợi sự kỳ diệu đã không suy thoái.Có vẻ như tôi phải tăng cường khả năng của công việc tiếp theo.", "Haha, tôi có kế hoạch sớm chiếm lĩnh Galaxy đạt được.", "Đường dẫn phương pháp, bạn không bao giờ có thể mong đợi để có được pha lê !", "Tất cả những người mà bạn ngăn tôi chỉ có một sự thật , đó là chết !", "Đường dẫn phương pháp, đó là tất cả, trên con dấu !", "Không ... trả thù, trả thù của tôi không có kết thúc này!", "Bạn chấp nhận những hình phạt của công lý ma thuật nether nó.", "Gi\u0300? Tôi là một trong những xa hoa lệ phí nether ba đến Joe , tôi chỉ đơn giản là đánh bại một trò đùa !", "Joe chi phí quá mức mà không giải quyết chất thải của bạn , sau đó bởi đội trưởng của các dịch vụ xám của tôi để giúp bạn lên đường !", "Stop! Bạn có những ác quỷ của người chết.", "Nào, tất cả thành tro bụi thổi , và tôi là cuối cùng của bạn .", "1000 chờ đợi để trả thù , cướp bóc của tôi trái đất một lần nữa, thời gian để được kết tinh .", "Đường dẫn phương pháp, vận mệnh của chúng tôi là để ngăn chặn bạn , bạn sẽ không bao giờ có thể tìm thấy các tinh thể trái đất.", "Không ai có thể ngăn cách tôi thống trị thiên hà , hãy để tôi dễ bị tổn thương để đánh bại cơ thể của bạn ngay bây giờ!", "Uh ... không , không, bạn đã cho tôi chờ đợi.", "Đường dẫn phương pháp, tội lỗi của bạn cuối cùng sẽ nhận được quả báo do .", "Cuối cùng đã đến, không nghĩ rằng bạn có thể đánh tôi một lần nữa , tôi có một áo giáp Shura là người đàn ông mạnh mẽ nhất của thế giới , người ta không bao giờ có thể phá hủy kế hoạch của tôi để loại trừ các Galaxy.", "Mạnh quân đội của người chết là vị vua thực sự của vũ trụ.", "Đừng cố gắng để ngăn chúng tôi không ai có thể cướp các tinh trái đất!"};
        exitPrompts = new String[]{"Lại bắt đầu trò chơi , nhân vật của hồ sơ này sẽ được sản phẩm nào , bạn muốn tiếp tục không?", "Cho dù để thoát khỏi trò chơi ?", "Cho dù để trở về menu chính ?", "Xin vui lòng chờ ...", "Cho dù để trở về cơ sở?"};
        // Fifteen entries. Indices 12 to 14 repeat heroNames in order, and indices 0 to 11 hold
        // names that appear only here.
        characterNames = new String[]{"Bayeux hơn", "Sha Gula", "Ku Lunke", "Shahrukh", "nấu", "Baruch", "Sha Fenta", "Một sửa đổi người hâm mộ", "Joe quá mức chi phí", "Thư viện tức giận Adams", "Đại đường dẫn phương pháp", "Shura Xia", "Xia trừng phạt ngày", "Bay Surfer", "Jin Gangxia"};
        // Nine entries, indices 0 to 8.
        itemDescriptions = new String[]{"Đá quý chất lượng vào bị hỏng, bình thường, hoàn mỹ , hoàn hảo, 5 loại xuất sắc", "Sau khi khả năng biến hình cũng sẽ tăng lên, và tự động trả lại máu trở lại năng lượng", "Thiết bị đã được tăng cường đến 3 và 6 sẽ được nhiều hơn một khe đá quý trên", "Đã được dát đá có thể dễ dàng được thay thế", "Càng cao thì mức độ khó khăn để có được những viên đá quý chất lượng cao hơn", "Biến đổi bởi số lượng áo giáp tăng cường , đá quý tăng", "Con quái vật với một mức độ khác nhau của khó khăn của các thay đổi sẽ xuất hiện", "Đỏ , vàng, sapphire , tương ứng, chỉ có thể được gắn trên các loại vũ khí , áo giáp và mũ bảo hiểm", "Ba nhân vật của ba lô và tiền được chia sẻ"};
        // Two entries, indices 0 and 1, each a long paragraph in a single string.
        endingStory = new String[]{"Sau 1000 năm , luật đường thời gian trả thù đã đến , trái đất được bao phủ một lần nữa trong sự dữ.Các thuyền nhỏ ngày , Xiaogang ba điều sửa đổi đã được chào đón thanh niên và hợp đồng đã ký áo giáp dày đặc sau khi các áo giáp đã trở thành một thế hệ mới của chiến binh .", "Sau khi một số trời, gian khổ vào trái đất chiến đấu khốc liệt, Luật Đường , Great cuối cùng đã đánh bại một lần nữa chiến binh áo giáp, có thể bảo vệ thành công các tinh thể trái đất , đã đạt được chiến thắng cuối cùng trong cuộc chiến của ánh sáng và bóng tối ."};
    }

    /**
     * Sets every field of the class to null, dynamicFlags included, so the arrays can be reclaimed
     * once nothing else refers to them. Arrays a caller already holds keep their contents. Until
     * cinitclone runs again, indexing any field throws NullPointerException, and nothing here
     * stops another reader from running in that gap.
     */
    public static void clears() {
        menuItems = null;
        secondaryMenuItems = null;
        categoryNames = null;
        heroNames = null;
        statLabels = null;
        inventoryLabels = null;
        equipmentSets = null;
        setBonuses = null;
        skillDescriptions = null;
        upgradeLabels = null;
        confirmMessages = null;
        rarityNames = null;
        gemNames = null;
        bonusTexts = null;
        // Nulled like the text arrays, so reading a flag after clears fails in the same way as
        // reading any string.
        dynamicFlags = null;
        upgradeActions = null;
        actionVerbs = null;
        gemDescriptions = null;
        dialogPrompts = null;
        roomLabels = null;
        heroDescriptions = null;
        gameOptions = null;
        chapterNames = null;
        challengeTexts = null;
        difficultyNames = null;
        locationNames = null;
        scoreLabels = null;
        itemNamesAlt = null;
        achievements = null;
        endingOptions = null;
        emptyTexts = null;
        controlHints = null;
        helpTexts = null;
        storyIntro = null;
        storyAfterBattle = null;
        storyDialogue = null;
        exitPrompts = null;
        characterNames = null;
        itemDescriptions = null;
        endingStory = null;
        // Last of the 41 assignments, one for each field declared above, so no array built by
        // cinitclone stays reachable through this class.
        tutorialMessages = null;
    }
}
