-- Stand-in for the host platform's tables that this module reads: devices, persons and menus.
CREATE TABLE IF NOT EXISTS t_device (
    sn VARCHAR(64) PRIMARY KEY,
    person_id VARCHAR(64)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS t_person (
    id VARCHAR(64) PRIMARY KEY,
    identifier VARCHAR(64),
    -- "0" while the person is in force
    flag VARCHAR(8)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS t_menu (
    id VARCHAR(64) PRIMARY KEY,
    link_page VARCHAR(255)
) DEFAULT CHARSET = utf8mb4;

INSERT IGNORE INTO t_menu (id, link_page) VALUES ('uaAppManager', 'uniteAuth/appManager/default/index');
