CREATE TABLE video_sorts (id INTEGER PRIMARY KEY, name TEXT);
CREATE TABLE videos (id INTEGER PRIMARY KEY, title TEXT, coverpath TEXT, videopath TEXT, introduction TEXT, sort_id INTEGER);
INSERT INTO video_sorts (id, name) VALUES (1, '电影'), (2, '剧集'), (3, '动漫');
INSERT INTO videos (id, title, coverpath, videopath, introduction, sort_id) VALUES
 (1, '示例电影', 'covers/1.jpg', 'http://videos.example/1/index.m3u8', '一部示例电影', 1),
 (2, '示例剧集', 'covers/2.jpg', 'http://videos.example/2/index.m3u8', '一部示例剧集', 2),
 (3, '示例动漫', 'covers/3.jpg', 'http://videos.example/3/index.m3u8', '一部示例动漫', 3);
